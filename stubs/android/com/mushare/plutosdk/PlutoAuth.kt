// A stand-in for the Pluto sign-in SDK (com.mushare.plutosdk): the calls the app makes, done against
// the in-memory accounts. Callbacks are answered at once, on the caller's thread. A registered mail
// starts unverified; sending the validation mail again counts as the mail being opened (there is no
// mailbox here), so the next sign-in passes.
package com.mushare.plutosdk

import app.purchase2.UserSession
import java.io.File
import java.util.Date

private fun Pluto.signedIn(): PlutoAccount? = if (state.value == Pluto.State.signIn) user else null

/** Signs in with a mail address or a user id and its password. */
fun Pluto.loginWithAccount(
    account: String,
    password: String,
    success: () -> Any?,
    error: (PlutoError) -> Any?,
) {
    val byMail = account.contains("@")
    val found = if (byMail) accounts.byBinding(Pluto.LoginType.MAIL, account) else accounts.byUserId(account)
    when {
        found == null -> error(if (byMail) PlutoError.mailNotExist else PlutoError.userIdNotExist)
        found.password != password -> error(PlutoError.invalidPassword)
        found.bindings.containsKey(Pluto.LoginType.MAIL) && !found.mailVerified -> error(PlutoError.mailNotVerified)
        else -> {
            startSession(found)
            success()
        }
    }
}

/** Signs in with a WeChat authorisation code; a code seen for the first time makes an account. */
fun Pluto.loginWithWeChat(code: String, success: () -> Any?, error: (PlutoError) -> Any?) {
    val found = accounts.byBinding(Pluto.LoginType.WECHAT, code)
        ?: accounts.add("wx_" + code.filter { it.isLetterOrDigit() }.take(16), "WeChat", null).also {
            it.bindings[Pluto.LoginType.WECHAT] = code
        }
    startSession(found)
    success()
}

fun Pluto.register(
    userId: String,
    mail: String,
    password: String,
    name: String,
    success: () -> Any?,
    error: (PlutoError) -> Any?,
) {
    when {
        accounts.byUserId(userId) != null -> error(PlutoError.userIdExist)
        accounts.byBinding(Pluto.LoginType.MAIL, mail) != null -> error(PlutoError.mailAlreadyRegister)
        else -> {
            accounts.add(userId, name, password).bindings[Pluto.LoginType.MAIL] = mail
            success()
        }
    }
}

/** The account is named by its mail address or its user id, as at sign-in. */
fun Pluto.resendValidationEmail(account: String, success: () -> Any?, error: (PlutoError) -> Any?) {
    val found = accounts.byBinding(Pluto.LoginType.MAIL, account)
        ?: accounts.byUserId(account)?.takeIf { it.bindings.containsKey(Pluto.LoginType.MAIL) }
    if (found == null) {
        error(PlutoError.mailNotExist)
    } else {
        found.mailVerified = true
        success()
    }
}

/** Asks for a password-reset mail; only a registered address can get one. */
fun Pluto.resetPassword(mail: String, success: () -> Any?, error: (PlutoError) -> Any?) {
    if (accounts.byBinding(Pluto.LoginType.MAIL, mail) == null) error(PlutoError.mailNotExist) else success()
}

fun Pluto.logout(completion: (() -> Any?)? = null) {
    endSession()
    completion?.invoke()
}

/**
 * The header the app's server expects, or null when signed out. An invalid or expired access token
 * is renewed with the refresh token; an invalid refresh token ends the session.
 */
fun Pluto.getAuthorizationHeader(
    completion: (Map<String, String>?) -> Any?,
    handler: Pluto.PlutoRequestHandler = Pluto.PlutoRequestHandler(),
) {
    val token = validAccessToken()
    completion(token?.let { hashMapOf("Authorization" to "Bearer $it") })
}

fun Pluto.getAccessToken(isForceRefresh: Boolean, completion: (String) -> Any?) {
    if (isForceRefresh && signedIn() != null && refreshTokenValid) issueAccessToken()
    validAccessToken()?.let { completion(it) }
}

private fun Pluto.validAccessToken(): String? {
    if (signedIn() == null) return null
    if (accessTokenValid && expire.after(Date())) return accessToken
    if (!refreshTokenValid) {
        endSession()
        return null
    }
    issueAccessToken()
    return accessToken
}

fun Pluto.myInfo(
    isForceRefresh: Boolean,
    success: (PlutoUser) -> Any?,
    error: ((PlutoError) -> Any?)? = null,
) {
    val account = signedIn()
    if (account == null || validAccessToken() == null) error?.invoke(PlutoError.userIdNotExist)
    else success(account.toUser())
}

fun Pluto.updateName(name: String, success: () -> Any?, error: (PlutoError) -> Any?) {
    val account = signedIn() ?: return run { error(PlutoError.userIdNotExist) }
    account.name = name
    success()
}

fun Pluto.updateUserId(userId: String, success: () -> Any?, error: (PlutoError) -> Any?) {
    val account = signedIn() ?: return run { error(PlutoError.userIdNotExist) }
    val other = accounts.byUserId(userId)
    if (other != null && other !== account) {
        error(PlutoError.userIdExist)
    } else {
        account.userId = userId
        account.userIdUpdated = true
        success()
    }
}

/**
 * Stores the picture's address and publishes the updated user through the app's session (myInfo
 * into UserSession.currentUser), as is done after the other changes of the user; the profile's own
 * callbacks are empty.
 */
fun Pluto.uploadAvatar(file: File, success: () -> Any?, error: (PlutoError) -> Any?) {
    val account = signedIn() ?: return run { error(PlutoError.userIdNotExist) }
    account.avatar = file.toURI().toString()
    UserSession.fetchUserInfo(null)
    success()
}

/** Binds a login method (for MAIL, the address) to the signed-in account. */
fun Pluto.bind(type: Pluto.LoginType, value: String, success: () -> Any?, error: (PlutoError) -> Any?) {
    val account = signedIn() ?: return run { error(PlutoError.userIdNotExist) }
    val other = accounts.byBinding(type, value)
    if (account.bindings.containsKey(type) || (other != null && other !== account)) {
        error(PlutoError.bindAlreadyExist)
    } else {
        account.bindings[type] = value
        if (type == Pluto.LoginType.MAIL) account.mailVerified = true
        success()
    }
}

/** Unbinds a login method; the last one left cannot go. */
fun Pluto.unbind(type: Pluto.LoginType, success: () -> Any?, error: (PlutoError) -> Any?) {
    val account = signedIn() ?: return run { error(PlutoError.userIdNotExist) }
    if (!account.bindings.containsKey(type) || account.bindings.size < 2) {
        error(PlutoError.unbindNotAllow)
    } else {
        account.bindings.remove(type)
        success()
    }
}

// Debug screen: break or expire the tokens of the session.
fun Pluto.simulateInvalidAccessToken() {
    accessTokenValid = false
}

fun Pluto.simulateInvalidRefreshToken() {
    refreshTokenValid = false
}

fun Pluto.resetExpire(date: Date) {
    expire = date
}
