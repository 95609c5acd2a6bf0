package app.api

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The Retrofit callback behind ApiServices.enqueueWithCallback (the app's branch, kind 3, of the
 * merged app.crash.TaggedHandler, whose other branches are library internals): [target] is the
 * value callback that receives the response, or null when the call failed.
 */
class ValueResponseCallback(
    val target: (Any?) -> Any?,
) : Callback<Any?> {

    override fun onFailure(call: Call<Any?>, e: Throwable) {
        e.printStackTrace()
        // No callback runs when the call was canceled. Otherwise the target receives null in
        // place of a response.
        if (call.isCanceled) {
            return
        }
        target.invoke(null)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        target.invoke(response)
    }
}
