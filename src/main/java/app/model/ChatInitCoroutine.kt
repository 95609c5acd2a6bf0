/*
 * Runs ChatInitWork for this chat view model and scope on the IO dispatcher, and suspends the
 * caller until it returns.
 */
package app.model

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatViewModel.chatInit(scope: LifecycleCoroutineScope) {
    withContext(Dispatchers.IO) {
        ChatInitWork(this@chatInit, scope)
    }
}
