/*
 * Built without arguments, it means no membership, with membershipExpireAt zero.
 */
package com.galsatra.easyjapanese.model.user

import androidx.annotation.Keep

@Keep
data class MemberShip(
    var isMembership: Boolean = false,
    var membershipExpireAt: Long = 0L,
) {}
