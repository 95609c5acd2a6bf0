package app.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.news.NewsListAdapter
import com.galsatra.easyjapanese.model.newslist.News
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Search results: newsList holds the news found for the keyword last posted to keywordLive. The
 * date format serves both the request's date and the rows' dates.
 */
class SearchViewModel : ViewModel() {
    @JvmField
    val adapter = NewsListAdapter(this)
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val newsList = ArrayList<News>()
    val keywordLive = MutableLiveData<String>()
    val selectedNews = MutableLiveData<News>()

    // SearchNewsActivity's and NewsListAdapter's names for the same members.
    val dateLive: MutableLiveData<News> get() = selectedNews
    val items: ArrayList<News> get() = newsList

    // When the search whose results are shown was sent; an older answer arriving later is dropped.
    var shownSearchTime = 0L
}
