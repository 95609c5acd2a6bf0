// A stand-in for the Pluto sign-in SDK (com.mushare.plutosdk), which is not served: only the members
// the app calls, keeping accounts and tokens in memory (see PlutoAuth.kt for the calls).
package com.mushare.plutosdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Date

class Pluto private constructor(
    internal val context: Context,
    internal val server: String,
    internal val appId: String,
    internal val isDebug: Boolean,
) {
    enum class State { notSignIn, loading, signIn }

    enum class LoginType { MAIL, GOOGLE, WECHAT }

    /** Handle the app passes along with a request (the SDK's cancel handle); nothing to cancel here. */
    class PlutoRequestHandler

    /** One state for the process: observers stay attached when the SDK is initialised again. */
    val state: LiveData<State> get() = stateLive

    /** The accounts of this server and app id: they outlive a re-initialisation. */
    internal val accounts: PlutoAccounts = PlutoAccounts.of(server, appId)

    // The signed-in session.
    internal var user: PlutoAccount? = null
    internal var accessToken: String? = null
    internal var refreshToken: String? = null
    internal var accessTokenValid = false
    internal var refreshTokenValid = false
    internal var expire: Date = Date(0)

    internal fun setState(value: State) {
        if (Looper.myLooper() == Looper.getMainLooper()) stateLive.value = value
        else Handler(Looper.getMainLooper()).post { stateLive.value = value }
    }

    internal fun startSession(account: PlutoAccount) {
        user = account
        refreshToken = PlutoAccounts.newToken(account, appId, 30L * 24 * 3600 * 1000)
        refreshTokenValid = true
        issueAccessToken()
        setState(State.signIn)
    }

    internal fun issueAccessToken() {
        val account = user ?: return
        val lifetime = 3600L * 1000
        accessToken = PlutoAccounts.newToken(account, appId, lifetime)
        accessTokenValid = true
        expire = Date(System.currentTimeMillis() + lifetime)
    }

    internal fun endSession() {
        user = null
        accessToken = null
        refreshToken = null
        accessTokenValid = false
        refreshTokenValid = false
        expire = Date(0)
        setState(State.notSignIn)
    }

    companion object {
        private var current: Pluto? = null
        private val stateLive = MutableLiveData(State.notSignIn)

        /**
         * Points the SDK at an auth server and app id. The session of the previous server ends, and
         * the new one starts signed out.
         */
        @JvmStatic
        fun initialize(context: Context, server: String, appId: String, isDebug: Boolean) {
            current?.takeIf { it.user != null }?.endSession()
            current = Pluto(context.applicationContext ?: context, server, appId, isDebug)
        }

        @JvmStatic
        fun getInstance(): Pluto? = current

        val instance: Pluto?
            @JvmName("instance") get() = current
    }
}
