/*
 * Requests the next page of an author's videos when the scroll state changes while the last item
 * is visible.
 */
package videoui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatra.easyjapanese.ui.video.AuthorVideoActivity

class VideoListScrollListener(
    private val activity: AuthorVideoActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // Other layout managers make this cast throw.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val itemCount = layoutManager.itemCount
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // With 20 items and position 19 visible, 19 + 1 == 20 triggers a load. An empty list gives
        // -1 + 1 == 0 and also matches.
        if (lastVisibleItemPosition + 1 == itemCount) {
            val viewModel = activity.mViewModel

            // These checks stop loads past the end and repeat requests while one is in flight.
            if (viewModel.hasMore && !viewModel.loading) {
                viewModel.loadVideos(false)
            }
        }
    }
}
