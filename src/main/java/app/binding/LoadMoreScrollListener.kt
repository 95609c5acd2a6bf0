/*
 * Starts loading the next page of episodes, in the current sort order, when a scroll state change
 * finds the last item visible and more pages remain.
 */
package app.binding

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filter.PodcastViewModel

class LoadMoreScrollListener(val pager: PodcastViewModel) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val itemCount = layoutManager.itemCount
        // Adding 1 turns a position into a count. With 20 items and position 19 visible, 20 ==
        // itemCount triggers a load. An empty list gives NO_POSITION, -1 + 1 = 0, which also
        // equals itemCount.
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1
        if (lastVisibleItem == itemCount && pager.hasMore && !pager.loading) {
            pager.loadEpisodes(false, pager.sortAscending)
        }
    }
}
