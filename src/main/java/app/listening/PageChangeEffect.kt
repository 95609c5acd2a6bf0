package app.listening

import androidx.compose.runtime.snapshotFlow
import com.galsatra.easyjapanese.ui.listening.ListeningActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Effect body that reports every settled page of the activity's pager to onPageChanged, starting
 * with the page shown when the effect starts.
 */
internal class PageChangeEffect(
    private val activity: ListeningActivity,
    private val onPageChanged: (Int) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // ListeningCallback's default kind reads the pager's current page.
        snapshotFlow(ListeningCallback(activity, 5)).collect { onPageChanged(it as Int) }
    }
}
