/*
 * Acts as a callback for the search screen, and its behaviour depends on type: 0 refreshes the
 * result list, and any other value opens the given News item in NewsDetailActivity.
 */
package app.search

import android.content.Intent
import android.util.Log
import app.binding.ActivityDialogs
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.search.SearchNewsActivity

class SearchCallback(@JvmField val activity: SearchNewsActivity, @JvmField val type: Int) :
    (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (type) {
            0 ->{
                Log.i("SearchNewsActivity", "Got search result")

                // Skipped once the activity is destroyed, so a late result does not touch a dead
                // screen's adapter.
                if (!ActivityDialogs.isActivityDestroyed(activity)) activity.mViewModel.adapter.notifyDataSetChanged()
            }
            else ->{
                val news = value as News
                val intent = Intent(activity, NewsDetailActivity::class.java)
                intent.putExtra("str_news", news)
                activity.startActivity(intent)
            }
        }
        return Unit
    }
}
