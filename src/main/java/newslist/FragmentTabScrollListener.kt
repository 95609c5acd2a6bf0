/*
 * Whenever the scroll state changes, saves the adapter position and top offset of the first
 * visible child under the current tab's index. It then asks the view model for the next page once
 * the last item is visible and more pages remain.
 */
package newslist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FragmentTabScrollListener(private val fragment: FragmentTab): RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val host = fragment
        val tabRecyclerView = host.recyclerView
        val manager = tabRecyclerView.layoutManager
        with(manager as LinearLayoutManager) {
            // Remember the scroll state of the current tab
            val v = getChildAt(0)
            if (v != null) {
                // The top can be negative when the first row is partly scrolled off, and restoring
                // it as an offset puts the row back exactly where it was.
                val offset = v.top
                val position = getPosition(v)
                host.viewModel.scrollOffsets[host.viewModel.selectedTab - 1] = offset
                host.viewModel.scrollPositions[host.viewModel.selectedTab - 1] = position
            }
            // With 40 items, a last visible position of 39 means the end is reached.
            if(itemCount == findLastVisibleItemPosition() + 1) {
                if (host.viewModel.hasMore()) {
                    host.viewModel.loadNews(false)
                }
            }
        }
    }
}
