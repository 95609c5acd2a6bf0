/*
 * Packs many small callbacks into one function object whose originListener code selects the branch
 * run by invoke. A branch may format dictionary explanations, write a preference, validate an
 * email, read a field from a nullable user, or react to sign-in and profile results by updating
 * UserSession. Code 14 enqueues a profile request whose response comes back to another instance
 * built with code 16, which stores the membership. Callers cast the instance to the narrower
 * function type their call site needs, so the argument must match the type the chosen branch casts
 * to.
 */
package app.handlers

import android.util.Log
import android.util.Patterns
import com.galsatra.easyjapanese.model.dictionary.ExplanationData
import com.galsatra.easyjapanese.model.user.MemberShip
import com.galsatra.easyjapanese.model.user.ProfileApiResult
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.PlutoError
import com.mushare.plutosdk.PlutoUser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import app.api.ApiServices
import retrofit2.Response as ApiResponse
import app.purchase2.UserSession
import newslist.PlutoStateMapping as UserSessionWhenMappings
import app.feedback.ServerConfig as AppPreferences

/**
 * Each call returns Unit, a value or null depending on the branch, and the caller is expected to
 * know which one its code yields.
 */
class ResultCallback(val originListener: Int)
  : (Any?) -> Any? {
  override fun invoke(param: Any?): Any? {
    return when (this.originListener) {
      // Turns literal backslash-n sequences in explanation text into real line breaks. It is used
      // as the joinToString transform for explanations in WordPagerAdapter and MultiClickListener.
      0 -> (param as ExplanationData).text.replace("\\n", "\n")
      1 -> {
        // Background play is stored as true only when the chosen index is 0. Codes 1 and 2 write
        // the same key the same way.
        AppPreferences.prefs.edit().putBoolean("background_play", (param as Int) == 0).apply()
        Unit
      }
      2 -> {
        AppPreferences.prefs.edit().putBoolean("background_play", (param as Int) == 0).apply()
        Unit
      }
      // Maps true to 0 and false to 4, and code 5 is the exact inverse.
      3 -> if ((param as Boolean)) 0 else 4
      4 ->  Patterns.EMAIL_ADDRESS.matcher(param as String).matches()
      5 -> if ((param as Boolean)) 4 else 0
      // Codes 6 to 8 yield null when no user is given.
      6 -> (param as PlutoUser?)?.avatar
      7 -> (param as PlutoUser?)?.userId
      8 -> (param as PlutoUser?)?.name
      9 -> Patterns.EMAIL_ADDRESS.matcher(param as String).matches()
      // Codes 10 and 11 return null instead of throwing when the argument has another type.
      10 -> param as? CoroutineDispatcher
      11 -> param as? ExecutorCoroutineDispatcher
      12 -> {
        // The new sign-in state is published before the branch runs, so observers see it even when
        // the state is null.
        val state = param as Pluto.State?
        UserSession.signInState.value = state
        // Branch of the state switch, or -1 when there is no state
        val branch = if (state == null) -1
          else UserSessionWhenMappings.`$SwitchMap$com$mushare$plutosdk$Pluto$State`[state.ordinal]
        // A null state takes the else branch. Every branch other than 1 clears the current user
        // and resets membership to a default MemberShip.
        when (branch) {
          1 -> {
            UserSession.errorState.value = Unit
            UserSession.refreshAuthorization()
          }
          2 -> {
            UserSession.currentUser.value = null
            UserSession.memberShip.value = MemberShip()
          }
          3 -> {
            UserSession.currentUser.value = null
            UserSession.showEditUserId.value = true
            UserSession.loadingState.value = Unit
            UserSession.memberShip.value = MemberShip()
          }
          else -> {
            UserSession.currentUser.value = null
            UserSession.memberShip.value = MemberShip()
          }
        }
        Unit
      }
      13 -> {
        Log.d("i", "Error to get user info ${param as PlutoError}")
        Unit
      }
      14 -> {
        (param as Map<*, *>?)?.let {
          // A null map skips the request. The profile response is handled by a new ResultCallback
          // with code 16.
          ApiServices.enqueue(ApiServices.getUserService().getProfile(it as Map<String, String>), ResultCallback(16))
        }
        Unit
      }
      15 -> {
        val showEditUserId = param as Boolean?
        val editor = UserSession.prefs.edit()
        editor.putBoolean("ShowEditUserId", showEditUserId!!)
        editor.apply()
        Unit
      }
      16 -> {
        // On an unsuccessful response the stored membership stays untouched. On success, a missing
        // body, result or membership falls back to a default MemberShip.
        val response = param as ApiResponse<*>?
        if (ApiServices.isResponseSuccessful(response)) {
          val membership = (response?.body as ProfileApiResult?)?.result?.membership
            ?: MemberShip()
          UserSession.memberShip.value = membership
          Log.i("i", "#refreshPurchaseInfo: ${UserSession.memberShip.value}")
        }
        Unit
      }
      17 -> {
        // Persists both the membership flag and its expiry timestamp in one edit.
        val ship = param as MemberShip
        UserSession.prefs.edit().putBoolean("is_membership", ship.isMembership)
          .putLong("membership_expire_date", ship.membershipExpireAt)
          .apply()
        Unit
      }
      18 -> {
        param as Boolean?
        Unit
      }
      19 -> {
        Log.d(
          "i", "Error uploading avatar ${param as PlutoError}"
        )
        Unit
      }
      else -> {
        androidx.compose.ui.graphics.q(param as Int, "onIndexButtonPressed -> ", "ListeningActivity")
        Unit
      }
    }
  }
}
