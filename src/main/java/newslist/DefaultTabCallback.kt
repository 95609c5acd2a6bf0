/*
 * Routes LiveData updates from the latest-news view model to DefaultTabFragment, and `type`
 * chooses what each update means. Type 0 redraws the block list and stops the spinner, 1 opens the
 * category list for a selected block, and 2 opens the detail screen for a selected news item. Any
 * other type treats the payload as an error code and shows it as a toast. DefaultTabFragment
 * creates one instance for each observed stream, and every branch checks `host.isDetached` before
 * it touches views or starts an activity.
 */
package newslist

import android.content.Intent
import android.util.Log
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.lib.ToastMessage
import com.galsatra.easyjapanese.model.newslist.LatestNewsBlock
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.newslist.NewsListActivity

class DefaultTabCallback(
    private val host: DefaultTabFragment,
    private val type: Int
): (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (type) {
            0 -> {
                Log.i("h", "Got new block list")
                if (host.isDetached) {
                    return
                }
                host.swipeRefreshLayout.isRefreshing = false
                // The payload is ignored; the adapter redraws from the data the view model already
                // holds.
                host.viewModel.adapter.notifyDataSetChanged()
            }

            1 -> {
                val block = obj as LatestNewsBlock
                Log.i("h", "Select block: ${block.category.name}")
                if (host.isDetached) {
                    return
                }
                val intent = Intent(host.activity, NewsListActivity::class.java)
                // The category list screen receives only the identifier and the display name from
                // the block's category, not the block itself.
                intent.putExtra("str_category_id", block.category.identifier)
                intent.putExtra("str_category_name", block.category.name)
                host.startActivity(intent)
            }

            2 -> {
                val selectedNews = obj as News?
                if (host.isDetached) {
                    return
                }
                val intent = Intent(host.activity, NewsDetailActivity::class.java)
                // The news object itself travels as the extra, so its type must be one that
                // Intent.putExtra accepts.
                intent.putExtra("str_news", selectedNews!!)
                host.startActivity(intent)
            }

            else -> {
                // This branch catches every type other than 0, 1 and 2; DefaultTabFragment
                // registers it with 3.
                val errorCode = obj as Int?
                Log.e("h", "Error happened!")
                if (host.isDetached) {
                    return
                }
                host.swipeRefreshLayout.isRefreshing = false
                // The toast uses the application instance as its context, so it does not depend on
                // the fragment's activity.
                ToastMessage.create(errorCode!!).show(MyApplication.getInstance())
            }
        }
    }
}
