/*
 * Loads more of the fragment's list. When the scroll state changes and the last item is visible,
 * it asks the view model for the next page of the same categories.
 */
package newslist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NewsFragmentScrollListener(
    private val fragment: BaseNewsListFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int): Unit {
        super.onScrollStateChanged(recyclerView, newState)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val itemCount = layoutManager.getItemCount()
        val position = layoutManager.findLastVisibleItemPosition()
        // load the next page once the last item is visible
        if (position + 1 == itemCount && fragment.mViewModel.hasMore()) {
            // false marks a follow-up page. For example, 20 items with last visible position 19
            // trigger this call, but only while hasMore() is true.
            fragment.mViewModel.loadCategories(false, fragment.categories)
        }
    }
}
