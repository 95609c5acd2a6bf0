/*
 * Runs user initialization as a three-step chain, where each step creates the next
 * InitUserCallback with the same [callback] and the following tag. Tag 0 sends the request body
 * through ApiServices.enqueue. Tag 1 takes the response and then calls UserSession.fetchUserInfo.
 * Tag 2 is invoked through UserResultCallback once the user is stored, and it finally runs
 * [callback].
 */
package app.purchase2

import android.util.Log
import app.api.ApiServices
import retrofit2.Response
import com.galsatra.easyjapanese.model.user.InitUserApiResult

/**
 * Callback chain for initializing the user: tag 0 sends the init request, tag 1 logs its result
 * and reloads the user info, any other tag runs [callback].
 */
class InitUserCallback(
    val callback: () -> Unit,
    val tag: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (tag) {
            0 -> {
                val userRequestBody = p1 as Map<*, *>?
                if (userRequestBody != null) {
                    // A null body ends the chain here, so [callback] never runs.
                    ApiServices.enqueue(ApiServices.getUserService().initUser(userRequestBody as Map<String, String>), InitUserCallback(callback, 1))
                }
            }
            1 -> {
                val result = p1 as Response<*>?
                if (ApiServices.isResponseSuccessful(result)) {
                    if (result != null) {
                        val userApiResult = result.body() as InitUserApiResult?
                        if (userApiResult != null) {
                            Log.d("i", "Init user success, created = " + userApiResult.result.created)
                        }
                    }
                } else {
                    Log.d("i", "Fail to init user.")
                }
                // This runs after both a successful and a failed init, so [callback] is still
                // reached as long as the user info arrives.
                UserSession.fetchUserInfo(InitUserCallback(callback, 2))
            }
            else -> callback()
        }
    }
}
