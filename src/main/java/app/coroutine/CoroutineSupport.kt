package app.coroutine

import app.coroutines.Continuation
import headers.Header

@JvmField
var debugContext: Header? = null

/**
 * One shared Header built with a null argument; every user reads this same instance.
 */
@JvmField
val emptyContext: Header = Header(null)

fun checkFrame(frame: Continuation<*>) {
    // nothing to do beyond the non-null check on frame
}
