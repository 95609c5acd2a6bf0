// A stand-in for the Pluto sign-in SDK (com.mushare.plutosdk): the accounts of one auth server,
// kept in memory for the life of the process (no mail is sent here).
package com.mushare.plutosdk

import org.json.JSONObject
import java.util.Base64
import java.util.UUID

/**
 * Accounts are shared per server and app id, numbered from 1 as added, and found by user id or
 * binding ignoring case, first match winning; newToken puts iat and exp in seconds.
 */
internal class PlutoAccount(
    val id: Long,
    var userId: String,
    var name: String,
    var password: String?,
) {
    var avatar: String? = null
    var userIdUpdated = false
    var mailVerified = false
    val bindings = LinkedHashMap<Pluto.LoginType, String>()

    fun toUser() = PlutoUser(
        userId, name, avatar, userIdUpdated,
        bindings[Pluto.LoginType.MAIL]?.let { PlutoUserBinding(Pluto.LoginType.MAIL, it) },
        bindings[Pluto.LoginType.GOOGLE]?.let { PlutoUserBinding(Pluto.LoginType.GOOGLE, it) },
        bindings[Pluto.LoginType.WECHAT]?.let { PlutoUserBinding(Pluto.LoginType.WECHAT, it) },
    )
}

internal class PlutoAccounts {
    private val list = ArrayList<PlutoAccount>()

    @Synchronized
    fun add(userId: String, name: String, password: String?): PlutoAccount =
        PlutoAccount(list.size + 1L, userId, name, password).also { list.add(it) }

    @Synchronized
    fun byUserId(userId: String) = list.firstOrNull { it.userId.equals(userId, ignoreCase = true) }

    @Synchronized
    fun byBinding(type: Pluto.LoginType, value: String) =
        list.firstOrNull { it.bindings[type]?.equals(value, ignoreCase = true) == true }

    companion object {
        private val servers = HashMap<String, PlutoAccounts>()

        @Synchronized
        fun of(server: String, appId: String) = servers.getOrPut("$server|$appId") { PlutoAccounts() }

        private fun b64(text: String) =
            Base64.getUrlEncoder().withoutPadding().encodeToString(text.toByteArray(Charsets.UTF_8))

        /** An unsigned JWT-shaped token naming the user, so a server can tell who calls. */
        fun newToken(account: PlutoAccount, appId: String, lifetimeMillis: Long): String {
            val now = System.currentTimeMillis()
            val payload = JSONObject()
                .put("userId", account.id)
                .put("userName", account.userId)
                .put("appId", appId)
                .put("iat", now / 1000)
                .put("exp", (now + lifetimeMillis) / 1000)
                .put("jti", UUID.randomUUID().toString())
            return b64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + b64(payload.toString()) + "."
        }
    }
}
