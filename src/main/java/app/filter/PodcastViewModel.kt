/*
 * Holds the state of one podcast's screen: its detail, a paged and sortable episode list, and
 * loading and error flags. loadEpisodes runs a search in scope, asking for 20 episodes per page
 * ordered by CREATE_AT. On success it appends the page to loadedEpisodes, which ParagraphAdapter
 * lists, while episodes receives only the newest page. page, hasMore and loading let the caller
 * decide when to ask for the next page, and errorMessage carries a string resource id.
 */
package app.filter

import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiServices
import app.ui.adapter.ParagraphAdapter
import com.google.gson.Gson
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.podcast.PodcastEpisode
import com.galsatra.easyjapanese.model.podcast.EpisodeSearchCondition
import com.galsatra.easyjapanese.model.podcast.Podcast
import com.galsatra.easyjapanese.model.podcast.PodcastDetail
import com.galsatra.easyjapanese.model.podcast.SearchEpisodesApiResult
import com.galsatra.easyjapanese.model.podcast.SearchEpisodesRequest
import com.galsatra.easyjapanese.model.podcast.SortItem
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import retrofit2.awaitResponse
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch

class PodcastViewModel(val podcast: Podcast, val scope: LifecycleCoroutineScope) : ViewModel() {
    val adapter = ParagraphAdapter(this)

    /** The podcast, as the header binding (ComicDetailBinding) reads it. */
    @JvmField
    val item: Podcast = podcast
    val episodes = MutableLiveData<List<PodcastEpisode>>()
    val podcastDetail = MutableLiveData<PodcastDetail>()
    /** The tapped episode (set by the episode rows); the screen opens it. */
    val loadingStatus = MutableLiveData<PodcastEpisode>()
    val errorMessage = MutableLiveData<Int>()
    @JvmField
    val subtitle = ObservableField<String>()
    val totalText = ObservableField<String>()
    val sortIcon = ObservableField(R.drawable.ic_sort_black_24dp)
    val loadedEpisodes = ArrayList<PodcastEpisode>()
    /**
     * The sort order of the list now held; it changes only when a search with the suggested order
     * returns a result.
     */
    var sortAscending = false
    /**
     * The last page loaded with a result, starting at 1.
     */
    var page = 1
    var loading = false
    var hasMore = true
    val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    fun loadEpisodes(reset: Boolean, suggestedAscending: Boolean) {
        loading = true
        // A reset asks for page 1, otherwise for the page after the last one loaded: with page 3
        // this requests 4, and page becomes 4 only if a result comes back, so a failed call asks
        // for 4 again.
        val requestPage = if (reset) 1 else page + 1
        scope.launch {
            val api = ApiServices
            val sortType = if (suggestedAscending) "ASC" else "DESC"
            val response: Response<SearchEpisodesApiResult> = try { api.getPodcastService().searchEpisodes(
                Gson().toJson(
                    SearchEpisodesRequest(
                        EpisodeSearchCondition(podcast.id),
                        requestPage,
                        20,
                        listOf(SortItem("CREATE_AT", sortType))
                    )
                ).toRequestBody("application/json".toMediaTypeOrNull())
            ).awaitResponse()
            } catch (e: IOException) {
                errorMessage.value = R.string.internet_error
                loading = false
                return@launch
            }
            if (ApiServices.isResponseSuccessful(response)) {
                val result = response.body()?.result
                if (result != null) {
                    sortAscending = suggestedAscending
                    sortIcon.set(if (sortAscending) R.drawable.ic_sort_black_24dp_1 else R.drawable.ic_sort_black_24dp)
                    totalText.set(MyApplication.getInstance().getString(R.string.episode_total, result.total))
                    page = requestPage
                    if (page == 1)
                        // A reset drops earlier episodes.
                        loadedEpisodes.clear()
                    val size = result.items.size
                    // Counted before this page is appended: with 40 loaded, 20 new and a total of
                    // 65, 60 < 65 keeps hasMore true; a next page of 5 gives 65 < 65, so false.
                    hasMore = loadedEpisodes.size + size < result.total
                    // The rows (ParagraphAdapter) list loadedEpisodes; the page is also posted.
                    loadedEpisodes.addAll(result.items)
                    episodes.value = result.items
                }
            } else
                errorMessage.value = R.string.internet_error

            // Reached after an unsuccessful response or a null result as well as after a success.
            loading = false
        }
    }
}
