/*
 * Reports whether the calling thread fits one of three cases chosen by mType: two thread-name
 * prefixes, or otherwise not being the main looper's thread. Extending FunctionReferenceImpl lets
 * an instance serve as a no-argument Kotlin function that returns a boolean.
 */
package app.thread

import android.os.Looper
import kotlin.jvm.internal.FunctionReferenceImpl

class ThreadPredicate(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val mType: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    // mType 0: on a background thread, 1: on a blocking thread, otherwise: off the main thread.
    override fun invoke(): Any {
        when (mType) {
            0 -> {
                val threadName = Thread.currentThread().name
                return threadName.startsWith("Firebase Background Thread #")
            }
            1 -> {
                val threadName = Thread.currentThread().name
                return threadName.startsWith("Firebase Blocking Thread #")
            }
        }
        return !Looper.getMainLooper().isCurrentThread
    }
}
