/*
 * Holds the state of one author's video list page: the author, the adapter bound to it, loaded
 * items, LiveData for loading, errors, refresh and selections, and paging counters. loadVideos
 * requests ten of the author's videos at an offset, passing an AuthorVideosCallback built from
 * this view model and that offset.
 */
package app.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiServices
import app.ui.adapters.MixedListAdapter
import com.galsatra.easyjapanese.model.video.VideoAuthor
import com.galsatra.easyjapanese.model.video.VideoDetail
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * ViewModel for the video list page.
 */
class VideoListViewModel : ViewModel() {

    /**
     * Must be set, directly or through author, before loadVideos runs, or reading it throws.
     */
    lateinit var mAuthor: VideoAuthor

    // The name the bindings and AuthorVideoActivity use.
    var author: VideoAuthor
        get() = mAuthor
        set(value) { mAuthor = value }

    @JvmField
    val adapter = MixedListAdapter(this)
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val shortDateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())

    /**
     * The adapter sizes its rows from this list plus one header row.
     */
    val items = ArrayList<VideoDetail>()
    val videos = MutableLiveData<List<Any>>()
    val loadState = MutableLiveData<Boolean>()
    val error = MutableLiveData<String?>()
    val refreshing = MutableLiveData<Boolean>()

    var page = 0
    var loading = false
    var hasMore = true
    val seenIds = ArrayList<Any>()

    init {
        // This instance is created but not kept.
        MutableLiveData<Any>()
    }

    val selectedVideo = MutableLiveData<VideoDetail?>()
    val selectedAuthor = MutableLiveData<VideoAuthor>()
    val openIntent = MutableLiveData<Intent>()

    fun loadVideos(refresh: Boolean) {
        loading = true
        // A refresh always restarts at offset 0; otherwise page is sent as the offset.
        val offset = if (refresh) 0 else page
        val authorId = mAuthor.id
        val callback = AuthorVideosCallback(this, offset, 0)
        ApiServices.enqueueWithCallback(
            ApiServices.videoService.getAuthorVideos(authorId, 10, offset),
            callback
        )
    }
}
