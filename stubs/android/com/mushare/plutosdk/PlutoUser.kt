// A stand-in for the Pluto sign-in SDK (com.mushare.plutosdk): the signed-in user's profile as the
// app reads it. mail, google and wechat are the account's bindings (null when not bound).
package com.mushare.plutosdk

class PlutoUser(
    val userId: String,
    val name: String,
    val avatar: String?,
    val userIdUpdated: Boolean,
    val mail: PlutoUserBinding?,
    val google: PlutoUserBinding?,
    val wechat: PlutoUserBinding?,
)

/** One login method bound to an account; mail is its address (for WeChat, the WeChat account). */
class PlutoUserBinding(val loginType: Pluto.LoginType, val mail: String)
