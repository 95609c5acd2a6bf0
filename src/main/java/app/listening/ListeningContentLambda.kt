/*
 * Builds the listening screen's bottom area, a full-width progress bar above the play controls in
 * a top-aligned Column. The bar reads the activity's playbackProgress, the value
 * SentenceProgressCallback writes while a clip plays. The controls receive an ActionDispatcher
 * built from the activity, the sentence list and the coroutine scope.
 */
package app.listening

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.ActionDispatcher
import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail
import com.galsatra.easyjapanese.ui.listening.ListeningActivity
import kotlinx.coroutines.CoroutineScope

internal class ListeningContentLambda(
    private val activity: ListeningActivity,
    private val sentences: ArrayList<SentenceDetail>,
    private val scope: CoroutineScope,
) {
    /** This content as a composable lambda, for the scaffold's bottom bar slot. */
    val content: @Composable () -> Unit = { Content() }

    @Composable
    fun Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Progress is given as a lambda, so the indicator reads it when it needs it instead of
            // during this composition; 0.5 fills half the bar.
            LinearProgressIndicator(
                progress = { activity.playbackProgress.floatValue },
                modifier = Modifier.fillMaxWidth(),
            )
            // Remembered on all three inputs, so recomposition reuses one dispatcher until the
            // activity, list or scope changes.
            ListeningPlayControlView(
                remember(activity, sentences, scope) { ActionDispatcher(activity, sentences, 4, scope) },
            )
        }
    }
}
