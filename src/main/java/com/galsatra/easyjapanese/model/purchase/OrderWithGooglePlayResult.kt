/*
 * Carries a single MemberShip value, and @Keep holds the class through code shrinking.
 */
package com.galsatra.easyjapanese.model.purchase

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.user.MemberShip

@Keep
data class OrderWithGooglePlayResult(
    var membership: MemberShip
)
