/*
 * Reads and writes state shared with the rest of the screen: the view model's currentIndex and
 * voicePlayer, and the activity's playbackProgress, which the progress bar displays. Each call
 * turns the elapsed time into a fraction of the current sentence's length. On completion it
 * advances and plays the next clip.
 */
package app.listening

import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail
import com.galsatra.easyjapanese.ui.listening.ListeningActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Updates the sentence progress and moves on to the next sentence once the current clip has finished.
class SentenceProgressCallback(
    private val activity: ListeningActivity,
    val sentences: ArrayList<SentenceDetail>,
    val scope: CoroutineScope,
) : Function2<Long, Boolean, Unit> {
    override fun invoke(elapsed: Long, completed: Boolean) {
        val sentenceDuration =
            sentences[activity.viewModel.currentIndex].endTime -
            sentences[activity.viewModel.currentIndex].startTime
        // Example: elapsed 1500 in a sentence from 2000 to 5000 gives 1500 / 3000 = 0.5. A zero
        // duration gives Infinity, or NaN when elapsed is also 0.
        val progress = elapsed.toFloat() / sentenceDuration
        activity.playbackProgress.floatValue = progress
        // Stops at the last sentence: with 5 sentences, completing index 4 leaves the index and
        // the player as they are.
        if (completed && activity.viewModel.currentIndex < sentences.size - 1) {
            activity.viewModel.currentIndex++
            activity.viewModel.voicePlayer?.playClip(
                sentences[activity.viewModel.currentIndex].startTime,
                sentences[activity.viewModel.currentIndex].endTime
            )
            // Launched in the scope, not awaited, because invoke is not a suspending function.
            scope.launch { PagerScrollSuspend(activity) }
        }
    }
}
