/*
 * Forwards each playback position it receives to the detail screen's view model through
 * updatePosition.
 */
package app.handlers

import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity

class PlaybackPositionUpdater(
    val activity: NewsDetailActivity
) : suspend (Long) -> Unit {

    override suspend fun invoke(position: Long) {
        val viewModel = activity.mViewModel
        viewModel.updatePosition(position)
    }
}
