/*
 * Pairs a coroutine mutex with an optional subscriber slot that can be replaced.
 */
package session

import installation.Subscriber
import kotlinx.coroutines.sync.Mutex

data class Dependency(
    val mutex: Mutex,
    var subscriber: Subscriber? = null
)
