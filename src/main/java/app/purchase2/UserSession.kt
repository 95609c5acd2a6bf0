/*
 * Holds the session as app-wide LiveData: sign-in state, current user, membership, and loading and
 * error signals. Several of these are seeded on first use from the default shared preferences. The
 * init block registers forever-observers on Pluto's state, showEditUserId and memberShip.
 * fetchUserInfo and refreshAuthorization do nothing when Pluto.instance is null.
 */
package app.purchase2

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import app.common.IndexedCallback
import app.common.IndexedObserver
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.model.user.MemberShip
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.PlutoUser
import com.mushare.plutosdk.getAuthorizationHeader
import com.mushare.plutosdk.myInfo

/**
 * 用户会话状态：登录状态、当前用户、会员信息等 LiveData。
 */
object UserSession {

    /**
     * This is declared first so the LiveData initializers below can read from it, since object
     * properties initialize in declaration order.
     */
    @JvmField
    val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(
        MyApplication.instance)

    // ── LiveData 状态 ──

    @JvmField
    val signInState = MutableLiveData<Pluto.State?>()

    @JvmField
    val currentUser = MutableLiveData<PlutoUser?>(null)

    /**
     * Starts as true when "ShowEditUserId" was never stored.
     */
    @JvmField
    val showEditUserId = MutableLiveData<Boolean>(prefs.getBoolean("ShowEditUserId", true))

    /**
     * With nothing stored, membership starts as not a member with an expiry of 0.
     */
    @JvmField
    val memberShip = MutableLiveData<MemberShip?>(
        MemberShip().apply {
            this.isMembership = prefs.getBoolean("is_membership", false)
            this.membershipExpireAt = prefs.getLong("membership_expire_date", 0L)
        }
    )

    @JvmField
    val loadingState = MutableLiveData<Unit>()

    @JvmField
    val errorState = MutableLiveData<Unit>()

    /**
     * This runs after every property above is initialized. observeForever is not tied to a
     * lifecycle, so these observers stay registered for the life of the process.
     */
    init {
        Pluto.instance?.state?.observeForever(IndexedObserver(IndexedCallback(12), 19))
        showEditUserId.observeForever(IndexedObserver(IndexedCallback(15), 19))
        memberShip.observeForever(IndexedObserver(IndexedCallback(17), 19))
    }

    // ── 便捷 getter ──

    fun getCurrentUser(): PlutoUser? = currentUser.value

    /**
     * Returns false while signInState has no value yet.
     */
    fun isSignedIn(): Boolean = signInState.value == Pluto.State.signIn

    // ── 授权 ──

    /** The default shared preferences, as MainActivity names them. */
    val preferences: SharedPreferences
        get() = prefs

    /** Renews the authorization and with it the membership (MainActivity's name). */
    fun refresh() = refreshAuthorization()

    fun refreshAuthorization() {
        val auth = Pluto.instance ?: return
        auth.getAuthorizationHeader(IndexedCallback(14))
    }

    /**
     * 拉取用户信息。
     * @param callback 可选回调，获取成功后以用户信息调用
     */
    fun fetchUserInfo(callback: ((Any?) -> Unit)?) {
        // The user goes to UserResultCallback with kind 1, which stores it in currentUser and only
        // then calls [callback].
        Pluto.instance?.myInfo(false, UserResultCallback(callback, 1), IndexedCallback(13))
    }
}
