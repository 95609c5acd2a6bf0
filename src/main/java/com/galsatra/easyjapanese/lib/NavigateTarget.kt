/*
 * Holds a resource id together with an optional Bundle of arguments, which is null unless given.
 */
package com.galsatra.easyjapanese.lib

import android.os.Bundle
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class NavigateTarget(
    val resId: Int,
    val args: Bundle? = null
)
