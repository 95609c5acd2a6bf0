package app.crash

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The Retrofit callback of ApiServices.enqueueWithCallback (kind 3, the one the app passes): [target] gets the response.
 */
class TaggedHandler(
    val target: Any?,
    val kind: Int,
) : Callback<Any?> {

    override fun onFailure(call: Call<Any?>, e: Throwable) {
        e.printStackTrace()
        // No callback runs when the call was canceled. Otherwise the target receives null in place of a
        // response.
        if (call.isCanceled) {
            return
        }
        (target as (Any?) -> Any?).invoke(null)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        (target as (Any?) -> Any?).invoke(response)
    }
}
