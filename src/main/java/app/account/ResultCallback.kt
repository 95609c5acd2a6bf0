/*
 * An Any?-to-Unit callback whose kind decides what target is and what to do with it. Kind 0
 * resumes a cancellable continuation with a map, or cancels it on null. Kind 1 cancels a retrofit
 * Call and swallows any exception. Kind 2 sets a MediatorLiveData only for a true result while
 * signed in. Any other kind resumes a plain continuation.
 */
package app.account

import androidx.lifecycle.MediatorLiveData
import app.purchase2.UserSession
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Callback whose action on the target is chosen by [kind].
 */
class ResultCallback(private val target: Any, private val kind: Int)
    : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when(kind) {
            0 -> {
                val map = result as Map<*, *>?
                if (map != null) {
                    (target as CancellableContinuation<Map<*, *>?>).resume(map, NoOpErrorHandler)
                } else {
                    (target as CancellableContinuation<Map<*, *>?>).cancel(null)
                }
            }
            1 -> {
                val error = result as Throwable?

                try {
                    (target as Call<*>).cancel()
                } catch (e: Throwable) {
                }
            }
            2 -> {
                // False or null leaves the live data untouched, as does true while signed out.
                val bool = result as Boolean?
                if (bool == true && UserSession.isSignedIn()) {
                    (target as MediatorLiveData<Any?>).value = result
                }
            }
            else -> {
                // A null result resumes with an empty map, so the waiting coroutine never sees
                // null.
                val map = result as Map<*, *>? ?: mapOf<Any?, Any?>()
                (target as Continuation<Map<*, *>>).resume(map)
            }
        }
    }
}
