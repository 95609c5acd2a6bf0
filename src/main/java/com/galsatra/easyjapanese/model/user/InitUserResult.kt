/*
 * Holds one created flag, read-only as a val, unlike neighbouring mutable models.
 */
package com.galsatra.easyjapanese.model.user

import androidx.annotation.Keep

@Keep
data class InitUserResult(
    val created: Boolean
)
