/*
 * Handles one of two results, chosen by [kind]. Kind 0 treats the input as a Google Play order
 * Response: a failed response gives the callback null, and a successful one gives it the
 * membership from the body. Any other kind treats the input as a fetched PlutoUser and stores it
 * in UserSession.
 */
package app.purchase2

import app.api.ApiServices
import retrofit2.Response
import com.galsatra.easyjapanese.model.purchase.OrderWithGooglePlayApiResult
import com.mushare.plutosdk.PlutoUser

/**
 * 结果回调：[kind] 为 0 时处理 Google Play 订单结果，否则保存获取到的用户信息。
 */
class UserResultCallback(
    val callback: ((Any?) -> Unit)?,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val response = p1 as Response<*>?
                val success = ApiServices.isResponseSuccessful(response)
                if (!success) {
                    callback!!.invoke(null)
                } else if (response != null) {
                    val result = response.body() as OrderWithGooglePlayApiResult?
                    if (result != null) {
                        // A successful response with a null body calls nothing.
                        callback!!.invoke(result.result.membership)
                    }
                }
            }

            else -> {
                val user = p1 as PlutoUser
                // The user is stored before the callback runs, so code reached from it, such as
                // InitUserCallback tag 2, already sees currentUser set.
                UserSession.currentUser.value = user
                callback?.invoke(user)
                // Becomes true only while the user has not updated their id.
                UserSession.showEditUserId.value = !user.userIdUpdated
            }
        }
    }
}
