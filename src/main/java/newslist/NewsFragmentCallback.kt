/*
 * Handles the three values the news-list fragment observes, chosen by type. A loaded page updates
 * the adapter, a clicked item opens NewsDetailActivity, and an error code stops the spinner and
 * shows a toast. Each branch casts the value first, then returns early if the fragment is
 * detached, so late events touch neither views nor navigation.
 */
package newslist

import android.content.Intent
import android.util.Log
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.lib.ToastMessage
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity

// type 0: news list loaded, 1: news item clicked, otherwise: error code received
class NewsFragmentCallback(
    private val fragment: BaseNewsListFragment,
    private val type: Int
) : Function1<Any?, Unit> {

    override fun invoke(o: Any?): Unit {
        when (this.type) {
            0 -> {
                val list = o as ArrayList<News?>
                Log.i("s", "Got new block list")
                if (fragment.isDetached) {
                    return Unit
                }

                fragment.mSwipeRefreshLayout.setRefreshing(false)
                // Page 1 redraws the whole list, and later pages report only the rows added at the
                // end. With 20 rows for each earlier page, page 3 and a list of 55 give
                // positionStart 40 and a count of 15.
                if (fragment.mViewModel.currentPage() == 1) {
                    fragment.mViewModel.adapter.notifyDataSetChanged()
                } else {
                    val positionStart: Int = (fragment.mViewModel.currentPage() - 1) * 20
                    fragment.mViewModel.adapter.notifyItemRangeInserted(
                        positionStart,
                        list.size - positionStart
                    )
                }
            }
            1 -> {
                val news = o as News?
                if (fragment.isDetached) {
                    return Unit
                }

                val intent = Intent(fragment.activity, NewsDetailActivity::class.java)
                intent.putExtra("str_news", news!!)
                fragment.startActivity(intent)
            }
            else -> {
                val error = o as Int?
                Log.e("s", "Error happened!")
                if (fragment.isDetached) {
                    return Unit
                }

                fragment.mSwipeRefreshLayout.setRefreshing(false)

                // The toast uses the application instance as its context rather than the fragment
                // or its activity.
                ToastMessage.create(error!!).show(MyApplication.getInstance())
            }
        }
        return Unit
    }
}
