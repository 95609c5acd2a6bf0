/*
 * Asks the view model for the next page whenever the scroll state changes while the last item is
 * visible and more pages remain.
 */
package newslist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NewsListScrollListener(val fragment: ProfileFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // 現在の状態を取得する。
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val totalItemCount = layoutManager.itemCount
        // Adding 1 turns an index into a count. With 20 items and index 19 visible, 20 matches the
        // total.
        val lastVisible = layoutManager.findLastVisibleItemPosition() + 1

        // 最後が表示されていれば、つまりスクロールの末端の到達したら次ページを読み込む。
        if (lastVisible == totalItemCount && fragment.mViewModel.hasMorePages()) {
            fragment.mViewModel.loadNews(false)
        }
    }
}
