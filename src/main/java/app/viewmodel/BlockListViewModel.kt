package app.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiServices
import app.data.ResultHandler
import app.feedback.ServerConfig
import app.ui.adapter.BindingRowAdapter
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.newslist.LatestNewsBlock
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.model.newslist.VisibilityType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The latest news, one block per category with up to three news rows. ResultHandler case 1 fills
 * blocks and posts blocksLive, or posts an error string to loading.
 */
class BlockListViewModel : ViewModel() {

    @JvmField
    val adapter = BindingRowAdapter(this, R.layout.item_news_block) { blocks.size }
    @JvmField
    val blocks = ArrayList<LatestNewsBlock>()
    val blocksLive = MutableLiveData<ArrayList<LatestNewsBlock>>()
    val loading = MutableLiveData<Int>()
    @JvmField
    val selectedBlock = MutableLiveData<LatestNewsBlock>()
    val newsSelected = MutableLiveData<News>()

    // DefaultTabFragment's names for the same LiveData.
    val blockList: MutableLiveData<ArrayList<LatestNewsBlock>> get() = blocksLive
    val blockSelected: MutableLiveData<LatestNewsBlock> get() = selectedBlock
    val errorCode: MutableLiveData<Int> get() = loading

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    fun reload() {
        val request = ApiServices.getNewsService().getLatestNews(ServerConfig.getLanguageCode())
        ApiServices.enqueueWithCallback(request, ResultHandler(this, 1))
    }

    /** Row [row] (0 to 2) of block [block], or null past the block's news. */
    fun getNews(block: Int, row: Int): News? = blocks[block].news.getOrNull(row)

    fun onNewsClick(block: Int, row: Int) {
        getNews(block, row)?.let { newsSelected.value = it }
    }

    fun getNewsVisibility(block: Int, row: Int): Int = visibleIf(getNews(block, row) != null)

    // The picture's frame shows only for news with a picture.
    fun getItemVisibility(block: Int, row: Int): Int = visibleIf(!getNews(block, row)?.imageUrl.isNullOrEmpty())

    fun getImageUrl(block: Int, row: Int): String? = getNews(block, row)?.imageUrl

    // The badge on the picture marks news with a movie.
    fun getBadgeVisibility(block: Int, row: Int): Int = visibleIf(getNews(block, row)?.hasMovie == true)

    fun getSubtitle(block: Int, row: Int): String? =
        getNews(block, row)?.let { dateFormat.format(Date(it.publicAt)) }

    // The info line (visibility label, page views, free voice note) shows for news that are not
    // plainly visible.
    fun getInfoVisibility(block: Int, row: Int): Int {
        val news = getNews(block, row)
        return visibleIf(news != null && news.visibility != VisibilityType.VISIBLE)
    }

    fun getLabel(block: Int, row: Int): String? =
        getNews(block, row)?.getVisibilityText(MyApplication.getInstance())

    fun getLabelVisibility(block: Int, row: Int): Int = visibleIf(!getLabel(block, row).isNullOrEmpty())

    fun getDetail(block: Int, row: Int): String? = getNews(block, row)?.pv?.toString()

    fun getNote(block: Int, row: Int): String? =
        getNews(block, row)?.getFreeMultiVoiceText(MyApplication.getInstance())

    fun getNoteVisibility(block: Int, row: Int): Int = visibleIf(!getNote(block, row).isNullOrEmpty())

    private fun visibleIf(shown: Boolean): Int = if (shown) View.VISIBLE else View.GONE
}
