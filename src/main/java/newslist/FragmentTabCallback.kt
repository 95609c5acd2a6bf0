/*
 * Routes FragmentTab's LiveData updates by `type`. Type 0 reloads when a selected category is
 * empty, and 1 redraws the list after new items arrive. Type 2 opens the detail screen, and any
 * other type shows the payload as an error toast. Only types 2 and above check `host.isDetached`
 * first.
 */
package newslist

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.lib.ToastMessage
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import java.util.ArrayList

class FragmentTabCallback(
    private val host: FragmentTab,
    private val type: Int
): (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (type) {
            0 -> {
                // Shows the spinner before the load so that type 1 or the error branch can clear
                // it later.
                host.swipeRefreshLayout.isRefreshing = true
                host.viewModel.loadNews(true)
            }

            1 -> {
                // The list holds every item of the category loaded so far, not just the latest
                // page, as the range arithmetic below relies on.
                val newData = obj as ArrayList<News>
                host.swipeRefreshLayout.isRefreshing = false
                // For a first page, the whole list is redrawn and scrolled back to the top, since
                // it replaces whatever was shown before.
                if (host.viewModel.pageCount() == 1) {
                    host.viewModel.adapter.notifyDataSetChanged()
                    val manager = host.recyclerView.layoutManager
                    manager?.let {
                        (it as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                    }
                } else {
                    // Pages hold 20 items; only the newly loaded page is inserted
                    val start = (host.viewModel.pageCount() - 1) * 20
                    // With pageCount 3, start is 40, and if newData holds 60 items then 20 rows
                    // are inserted at position 40.
                    host.viewModel.adapter.notifyItemRangeInserted(start, newData.size - start)
                }
            }

            2 -> {
                val selectedNews = obj as News?
                if (host.isDetached) {
                    return
                }
                val intent = Intent(host.activity, NewsDetailActivity::class.java)
                intent.putExtra("str_news", selectedNews!!)
                host.startActivity(intent)
            }

            else -> {
                // DefaultTabFragment's error branch is matched here, and FragmentTab registers it
                // with type 3.
                val errorCode = obj as Int?
                Log.e("l", "Error happened!")
                if (host.isDetached) {
                    return
                }
                host.swipeRefreshLayout.isRefreshing = false
                ToastMessage.create(errorCode!!).run{ show(MyApplication.getInstance()) }
            }
        }
    }
}
