/*
 * Pairs a server environment with a mutable checked flag, from which visibility is recomputed on
 * every read.
 */
package com.galsatra.easyjapanese.model.debug

import android.view.View
import androidx.annotation.Keep
import app.feedback.ServerEnvironment

@Keep
data class ServerEnvironmentModel(
    val serverEnvironment: ServerEnvironment,
    var isChecked: Boolean,
) {

    val visibility: Int
        get() = if (isChecked) View.VISIBLE else View.INVISIBLE
}
