/*
 * Nests a MemberShip under membership; unlike its siblings it doesn't extend BaseAPIResult.
 */
package com.galsatra.easyjapanese.model.user

import androidx.annotation.Keep

@Keep
data class MembershipAPIResult(
    var membership: MemberShip,
) {}
