package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiServices
import app.feedback.OnceConsumer
import app.ui.adapter.BindingRowAdapter
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.favorite.FavoriteListApiResult
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.model.newslist.NewsListApiResult
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

/**
 * One paged news list: the visibility lists (loadCategories), a category's list (load), the
 * signed-in user's favourites (loadProfile), or, with [byLevel], three level tabs (loadNews) kept
 * apart, the chips' selectedTab 1 to 3 picking the one shown. Pages hold [PAGE_SIZE] items.
 */
class NewsListViewModel(val byLevel: Boolean) : ViewModel() {

    @JvmField
    val adapter = BindingRowAdapter(this, R.layout.item_list_news) { newsList.size }
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    // One list per level tab; a list without tabs uses the first.
    val newsByCategory = Array(3) { ArrayList<News>() }
    val categoryLists = List(3) { MutableLiveData<ArrayList<News>>() }
    val categoryEmpty = MutableLiveData<Boolean>()
    var selectedTab = 1
    val scrollPositions = IntArray(3)
    val scrollOffsets = IntArray(3)
    private val pages = IntArray(3)
    private val more = BooleanArray(3) { true }
    private val generations = IntArray(3)

    val newsUpdate = MutableLiveData<ArrayList<News>>()
    val selectedNews = MutableLiveData<News>()
    val isLoading = MutableLiveData<Boolean>()
    val errorCode = MutableLiveData<Int>()
    val listState = MutableLiveData<OnceConsumer>()

    private val slot: Int
        get() = if (byLevel) selectedTab - 1 else 0

    /** The list shown now, which the adapter's rows read. */
    val newsList: ArrayList<News>
        get() = newsByCategory[slot]

    fun currentPage(): Int = pages[slot]

    // The names other callers use for the same members.
    fun pageCount(): Int = currentPage()
    val newsClick: MutableLiveData<News> get() = selectedNews
    val errorMessage: MutableLiveData<Int> get() = errorCode
    fun loadCategory(category: String, refresh: Boolean) = load(category, refresh)

    fun hasMore(): Boolean = more[slot]

    /** Visibility lists: news whose visibility is one of [categories]. */
    fun loadCategories(refresh: Boolean, categories: Array<String>) {
        val body = JsonObject()
        val visibilities = JsonArray()
        categories.forEach { visibilities.add(it) }
        body.add("visibilities", visibilities)
        loadPage(refresh, body)
    }

    /** The level tab selected by the chips. */
    fun loadNews(refresh: Boolean) {
        val body = JsonObject()
        body.addProperty("level", selectedTab)
        loadPage(refresh, body)
    }

    /** One category's news, as opened from a block of the latest news. */
    fun load(category: String, refresh: Boolean) {
        val body = JsonObject()
        body.addProperty("category", category)
        loadPage(refresh, body)
    }

    /** The signed-in user's favourites; nothing is asked while signed out. */
    fun loadProfile(refresh: Boolean) {
        if (!refresh && isLoading.value == true) return
        if (refresh) generations[0]++
        val generation = generations[0]
        val page = if (refresh) 1 else pages[0] + 1
        isLoading.value = true
        val pluto = Pluto.getInstance()
        if (pluto == null) {
            isLoading.value = false
            return
        }
        pluto.getAuthorizationHeader({ headers ->
            if (headers == null) {
                isLoading.value = false
            } else {
                val call = ApiServices.getFavoriteService().getFavoriteList(PAGE_SIZE, page, headers)
                ApiServices.enqueueWithCallback(call) { response ->
                    val result = (response as Response<*>?)?.body() as FavoriteListApiResult?
                    if (generation == generations[0]) onPage(0, page, result?.result?.favorites?.map { it.news }, result?.result?.size)
                }
            }
        })
    }

    private fun loadPage(refresh: Boolean, body: JsonObject) {
        // A next page is not asked again while one is on its way.
        if (!refresh && isLoading.value == true) return
        val tab = slot
        if (refresh) generations[tab]++
        val generation = generations[tab]
        val page = if (refresh) 1 else pages[tab] + 1
        body.addProperty("page", page)
        body.addProperty("size", PAGE_SIZE)
        isLoading.value = true
        val call = ApiServices.getNewsService()
            .searchNewsList(body.toString().toRequestBody("application/json".toMediaType()))
        ApiServices.enqueueWithCallback(call) { response ->
            val result = (response as Response<*>?)?.body() as NewsListApiResult?
            if (generation == generations[tab]) onPage(tab, page, result?.result?.news, result?.result?.size)
        }
    }

    /**
     * A page replaces the list when it is the first and is appended otherwise; size is the number
     * of matching news, so more pages remain while the list is shorter.
     */
    private fun onPage(tab: Int, page: Int, news: List<News>?, size: Int?) {
        isLoading.value = false
        if (news == null) {
            errorCode.value = R.string.tip_loading_error
            return
        }
        val list = newsByCategory[tab]
        if (page == 1) list.clear()
        list.addAll(news)
        pages[tab] = page
        more[tab] = news.isNotEmpty() && list.size < (size ?: 0)
        if (byLevel) categoryLists[tab].value = list else newsUpdate.value = list
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
