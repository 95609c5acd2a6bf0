package app.payment

import app.api.ApiServices
import app.dispatch.DispatchTask
import app.feedback.LoadingDialog
import app.purchase.PurchaseCallback
import app.purchase2.UserSession
import com.galsatra.easyjapanese.model.user.MemberShip
import com.galsatra.easyjapanese.model.user.MembershipAPIResult
import com.galsatra.easyjapanese.model.user.ProfileApiResult
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import kotlinx.coroutines.delay
import retrofit2.Response
import java.io.IOException

// Polls the profile until the membership expiry moves past the current one, up to five attempts.
class MembershipPoller(
    private val headers: Map<String, String>,
    private val activity: PurchaseActivity,
    private val callback: LoadingDialog,
    private val action: PurchaseCallback,
) {

    suspend fun poll() {
        val value: MemberShip? = UserSession.memberShip.value
        // With no cached membership, a default MemberShip becomes the baseline expiry.
        val current: MemberShip = value ?: MemberShip()
        var attempt = 1
        // Runs attempts 1 to 5 with a 2 s pause after each unmatched one, including the fifth, so
        // there is roughly 10 s of waiting before failure.
        while (attempt < 6) {
            val response = try {
                ApiServices.getUserService().getProfile(headers).execute() as Response<*>
            } catch (e: IOException) {
                null
            }
            if (response != null && ApiServices.isResponseSuccessful(response)) {
                val body = response.body() as ProfileApiResult?
                val result: MembershipAPIResult? = body?.result
                val membership: MemberShip? = result?.membership
                // Success needs an active membership whose expiry is strictly later than the
                // cached one. An unchanged expiry keeps polling.
                if (membership != null && membership.isMembership &&
                    membership.membershipExpireAt > current.membershipExpireAt
                ) {
                    // The result is posted to the UI thread because polling runs off the main
                    // thread: the new membership is stored, the dialog closes and the purchase
                    // callback hears of the success.
                    activity.runOnUiThread {
                        UserSession.memberShip.value = membership
                        callback.dismiss()
                        action.invoke(true)
                    }
                    return
                }
            }
            delay(2000L)
            attempt++
        }
        // Reached only after all five attempts fail, so the failure task runs exactly once.
        activity.runOnUiThread(DispatchTask(callback, action, 3))
    }
}
