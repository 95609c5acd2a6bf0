/*
 * Loads more of NewsListActivity's list. When the scroll state changes, the last row is visible
 * and hasMore() is true, it loads the next page of the activity's single category.
 */
package newslist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatra.easyjapanese.ui.newslist.NewsListActivity

class NewsListScrollListener2(
    private val activity: NewsListActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int): Unit {
        super.onScrollStateChanged(recyclerView, newState)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val itemCount = layoutManager.itemCount
        val position = layoutManager.findLastVisibleItemPosition()
        // load the next page once the last item is visible
        if (position + 1 == itemCount && activity.mViewModel.hasMore()) {
            // The arguments come in the opposite order to loadCategories: the category first, then
            // false for a follow-up page rather than a first load.
            activity.mViewModel.loadCategory(activity.mCategory, false)
        }
    }
}
