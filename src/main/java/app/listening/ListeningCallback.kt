/*
 * Runs one of several listening-screen actions, chosen by the type code fixed at construction, so
 * one Function0 class serves as several callbacks. Codes 0 to 4 act on the activity or its view
 * model, and any other code returns the pager's current page.
 */
package app.listening

import com.galsatra.easyjapanese.ui.listening.ListeningActivity

internal class ListeningCallback(
    private val activity: ListeningActivity,
    private val type: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (type) {
            0 -> activity.finish()
            // The early return hands the Float progress straight out of invoke instead of Unit.
            1 -> return activity.playbackProgress.floatValue
            2 -> {
                activity.viewModel.startPlayback(activity)
                Unit
            }
            3 -> {
                // Shows the sheet, then pauses; isPlaying ends false when there is no player,
                // since the null case falls back to false.
                sheetVisible.value = true
                activity.viewModel.voicePlayer?.pause()
                isPlaying.value = activity.viewModel.voicePlayer?.paused?.not() ?: false
                Unit
            }
            4 -> {
                val viewModel = activity.viewModel
                // Clears only the error by replacing the state with a copy, keeping every other
                // field.
                viewModel.mutableUiState.value = viewModel.getUiState().copy(error = null)
                Unit
            }
            else -> return activity.pagerState.currentPage
        }
    }
}
