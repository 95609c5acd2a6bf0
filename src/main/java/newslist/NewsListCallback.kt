/*
 * Handles a loaded page, a clicked item or an error code for NewsListActivity, chosen by type,
 * much as NewsFragmentCallback does for the fragment. Clicks go through a paywall. An item that
 * needs payment sends a signed-out user to SignInActivity and a signed-in non-member to
 * PurchaseActivity with NEWS_LIST as the origin. Members, and any item that needs no payment, go
 * to NewsDetailActivity. Each branch returns without doing anything once the activity is
 * destroyed.
 */
package newslist

import app.purchase2.UserSession
import android.content.Intent
import android.util.Log
import com.galsatra.easyjapanese.lib.ToastMessage
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.newslist.NewsListActivity
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import com.galsatra.easyjapanese.ui.signin.SignInActivity
import app.payment.PurchaseOrigin
import app.binding.ActivityDialogs.isActivityDestroyed

// type 0: news list loaded, 1: news item clicked, otherwise: error code received
class NewsListCallback(
    private val activity: NewsListActivity,
    private val type: Int
) : Function1<Any?, Unit> {

    override fun invoke(o: Any?): Unit {
        when (this.type) {
            0 -> {
                val list = o as ArrayList<News>
                // Callbacks that arrive after the activity is destroyed stop here, before they
                // touch its spinner or adapter.
                if (isActivityDestroyed(activity)) {
                    return Unit
                }

                activity.mSwipeRefreshLayout.setRefreshing(false)
                if (activity.mViewModel.currentPage() == 1) {
                    activity.mViewModel.adapter.notifyDataSetChanged()
                } else {
                    // The offset rule matches the fragment's: page 2 with 35 items reports 15 rows
                    // starting at position 20.
                    val positionStart: Int = (activity.mViewModel.currentPage() - 1) * 20
                    activity.mViewModel.adapter.notifyItemRangeInserted(
                        positionStart,
                        list.size - positionStart
                    )
                }
            }
            1 -> {
                val news = o as News
                if (isActivityDestroyed(activity)) {
                    return Unit
                }

                if (news.needPay()) {
                    if (!UserSession.isSignedIn()) {
                        activity.startActivity(Intent(activity, SignInActivity::class.java))
                    } else {
                        // Only signed-in users reach this check, which reads the current
                        // membership value from the session.
                        if (!UserSession.memberShip.value!!.isMembership) {
                            val origin = PurchaseOrigin.NEWS_LIST
                            val intent = Intent(activity, PurchaseActivity::class.java)
                            intent.putExtra("str_origin", origin.value)
                            activity.startActivity(intent)
                        } else {
                            val intent = Intent(activity, NewsDetailActivity::class.java)
                            intent.putExtra("str_news", news)
                            activity.startActivity(intent)
                        }
                    }
                } else {
                    val intent = Intent(activity, NewsDetailActivity::class.java)
                    intent.putExtra("str_news", news)
                    activity.startActivity(intent)
                }
            }
            else -> {
                val error = o as Int?
                Log.e("NewsListActivity", "Error happened!")
                if (isActivityDestroyed(activity)) {
                    return Unit
                }

                activity.mSwipeRefreshLayout.setRefreshing(false)

                // Unlike the fragment's callback, this toast uses the activity as its context.
                ToastMessage.create(error!!).show(activity)
            }
        }
        return Unit
    }
}
