/*
 * Turns the news list fragment's events into screen changes. The eventType fixed at construction
 * picks one branch of invoke, and param is cast to the type that branch expects: a Pluto.State, an
 * ArrayList of News, a News, an Int error type, or an OnceConsumer for any other number. The
 * branches read and change the fragment's views and its mViewModel directly, so invoke must run
 * where UI access is allowed. Every branch but the sign-in state branch does its view work only
 * while the fragment is not detached.
 */
package newslist

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import app.feedback.OnceConsumer
import app.payment.PurchaseOrigin
import app.purchase2.UserSession
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.lib.ToastMessage
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.ui.main.MainActivity
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import com.galsatra.easyjapanese.ui.signin.SignInActivity
import com.mushare.plutosdk.Pluto

/**
 * Handles the events of the news list fragment.
 */
internal class NewsListResultHandler(
    val fragment: ProfileFragment, private val eventType: Int
) : (Any?) -> Any? {

    override operator fun invoke(param: Any?): Any? {
        when (eventType) {
            0 -> {
                // A null param or one of another type makes this cast throw, and the same holds
                // for the casts in the other branches.
                when (param as Pluto.State) {
                    Pluto.State.signIn -> {
                        fragment.mSignInView.visibility = View.INVISIBLE
                        fragment.mSwipeRefreshLayout.visibility = View.VISIBLE
                        fragment.mSwipeRefreshLayout.isRefreshing = true

                        // The spinner switched on above stays on until a list event (branch 1) or
                        // an error event (branch 3) turns it off.
                        fragment.mViewModel.loadNews(true)
                    }
                    Pluto.State.notSignIn -> {
                        fragment.mSignInView.visibility = View.VISIBLE
                        fragment.mSwipeRefreshLayout.visibility = View.INVISIBLE

                        // Clear records.
                        fragment.mViewModel.newsList.clear()

                        if (fragment.activity is MainActivity) {
                            // Expand the app bar
                            (fragment.activity as MainActivity).appBarLayout.setExpanded(
                                true, false
                            )
                        }
                    }
                    // While the sign-in state is still being resolved, neither the sign-in prompt
                    // nor the list is shown.
                    Pluto.State.loading -> {
                        fragment.mSignInView.visibility = View.INVISIBLE
                        fragment.mSwipeRefreshLayout.visibility = View.INVISIBLE

                        if (fragment.activity is MainActivity) {
                            // Expand the app bar
                            (fragment.activity as MainActivity).appBarLayout.setExpanded(
                                true, false
                            )
                        }
                    }
                    else -> {}
                }
            }
            1 -> {
                // ニュース一覧を取得する。
                val newsList = param as ArrayList<News>
                Log.i(TAG, "Got news list")

                // ビューを更新する。
                if (!fragment.isDetached) {
                    fragment.mSwipeRefreshLayout.isRefreshing = false
                    // The first page replaces whatever the adapter showed before, so the whole
                    // list is redrawn.
                    if (fragment.mViewModel.pages == 1) {
                        // 第一頁なら全体を更新する。
                        fragment.mViewModel.adapter.notifyDataSetChanged()
                    } else {
                        // 第二頁以降なら追加分だけを更新する。
                        val start = (fragment.mViewModel.pages - 1) * 20
                        // This takes a fixed 20 items per page and a newsList that holds every
                        // page loaded so far. For example, on page 3 with 52 items, start is 40
                        // and count is 12, so rows 40 to 51 are inserted.
                        val count = newsList.size - start
                        fragment.mViewModel.adapter.notifyItemRangeInserted(start, count)
                    }
                }
            }
            2 -> {
                // ニュースが選択されたら・新聞紙面入り

                // ニュースを取得する。
                val news = param as News

                if (!fragment.isDetached) {
                    // Paid news opens the sign-in screen for a signed-out user. A signed-in user
                    // without membership gets the purchase screen, and a member gets the detail
                    // screen.
                    if (news.needPay()) {
                        if (!UserSession.isSignedIn()) {
                            fragment.startActivity(Intent(fragment.activity, SignInActivity::class.java))
                        } else {
                            // This throws if the membership value has not been loaded yet.
                            val isMembership = UserSession.memberShip.value!!.isMembership
                            if (!isMembership) {
                                // activity is null once the fragment is no longer attached, so the
                                // purchase screen is opened only with a context.
                                val context: Context? = fragment.activity
                                if (context != null) {
                                    val intent = Intent(context, PurchaseActivity::class.java)
                                    intent.putExtra("str_origin", PurchaseOrigin.FAVORITE_NEWS.value)
                                    context.startActivity(intent)
                                }
                            } else {
                                val intent = Intent(fragment.activity, NewsDetailActivity::class.java)
                                intent.putExtra("str_news", news)
                                fragment.startActivity(intent)
                            }
                        }
                    } else {
                        val intent = Intent(fragment.activity, NewsDetailActivity::class.java)
                        intent.putExtra("str_news", news)
                        fragment.startActivity(intent)
                    }
                }
            }
            3 -> {
                // エラーが起こったら

                // エラーの種類を取得する。
                val errorType = param as Int
                Log.e(TAG, "Error happened!")

                if (!fragment.isDetached) {
                    fragment.mSwipeRefreshLayout.isRefreshing = false
                    // The toast is built from the error type received as param.
                    ToastMessage.create(errorType).show(MyApplication.getInstance())
                }
            }
            else -> {
                // Because of the short-circuit, consume() is not called when the fragment is
                // detached. Only a non-null result stops the spinner and opens sign-in.
                if (!fragment.isDetached && (param as OnceConsumer).consume() != null) {
                    fragment.mSwipeRefreshLayout.isRefreshing = false
                    fragment.startActivity(Intent(fragment.activity, SignInActivity::class.java))
                }
            }
        }

        // Every event returns Unit, which fits the (Any?) -> Any? function type.
        return Unit
    }

    companion object {
        private const val TAG = "d"
    }
}
