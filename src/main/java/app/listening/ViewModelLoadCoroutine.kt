/*
 * Suspending entry point that asks the view model to start playback for this activity.
 */
package app.listening

import com.galsatra.easyjapanese.ui.listening.ListeningActivity

internal suspend fun ViewModelLoadCoroutine(activity: ListeningActivity) {
    activity.viewModel.startPlayback(activity)
}
