/*
 * Lists one author's videos. The author arrives as a Parcelable extra and is stored on a
 * VideoListViewModel scoped to the activity. Observers on its LiveData show a notice when the list
 * is empty, end the refresh spinner on success or error, and pass selected videos and author links
 * to AuthorVideoResultHandler. The first load starts at the end of onCreate with the spinner
 * already showing. Pull-to-refresh reloads the list, and a VideoListScrollListener is attached to
 * the list.
 */
package com.galsatra.easyjapanese.ui.video

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.RecyclerItemBinding
import app.ui.sheet.BaseActivity
import app.viewmodel.VideoListViewModel
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.video.VideoAuthor
import android.util.Log
import videoui.AuthorVideoResultHandler
import videoui.VideoListScrollListener

class AuthorVideoActivity : BaseActivity() {
    lateinit var viewModel: VideoListViewModel
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    // The view model and refresh layout as the videoui handlers name them.
    val mViewModel: VideoListViewModel
        get() = viewModel
    val mSwipeRefreshLayout: SwipeRefreshLayout
        get() = swipeRefreshLayout

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        val binding = DataBindingUtil.setContentView<RecyclerItemBinding>(this, R.layout.activity_author_video)
        viewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[VideoListViewModel::class.java]
        binding.viewModel = viewModel

        // A missing extra leaves author as the view model already held it; the value is not
        // cleared.
        IntentCompat.getParcelableExtra(intent, "str_author", VideoAuthor::class.java)?.let {
            viewModel.author = it
        }

        // Redraws position 0 so it reflects the author that was just set.
        viewModel.adapter.notifyItemChanged(0)

        // Observe the LiveData in the ViewModel
        viewModel.videos.observe(this) Observe@ {
            Log.d("AuthorVideoActivity", "observe: size(${viewModel.videos.value?.size}")
            // This runs on every emission, so each reload that returns nothing shows the notice
            // again.
            if (viewModel.videos.value.isNullOrEmpty()) {
                Armory.showSnackbarAt(this, R.id.videosView, "没有视频数据")
            }
        }

        viewModel.loadState.observe(this) Observe@ {
            Log.d("AuthorVideoActivity", "observe: loadState ${viewModel.loadState.value}")
            if (viewModel.loadState.value == ListLoadState.SUCC) {
                swipeRefreshLayout.isRefreshing = false
            }
        }

        viewModel.error.observe(this) Observe@ {
            val err = viewModel.error.value
            Log.d("AuthorVideoActivity", "observe: error $err")
            // A null or blank error is ignored and leaves the spinner as it was.
            if (!err.isNullOrBlank()) {
                swipeRefreshLayout.isRefreshing = false
                Armory.showSnackbarAt(this, R.id.videosView, err)
            }
        }

        viewModel.selectedVideo.observe(this) Observe@ {
            val v = viewModel.selectedVideo.value
            Log.d("AuthorVideoActivity", "observe: selectedVideo $v")
            if (v != null)  {
                // The selection is cleared before handling so that LiveData replaying to a new
                // observer, for example after recreation, does not open the same video twice. The
                // null emission this causes is skipped by the check above.
                viewModel.selectedVideo.value = null
                AuthorVideoResultHandler(this, 2).invoke(v)
            }

        }

        // The author header's link (YouTube, Bilibili ...) is started, or viewed by its URI when no
        // app handles it.
        viewModel.openIntent.observe(this) { intent ->
            AuthorVideoResultHandler(this, 3).invoke(intent)
        }

        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)
            supportActionBar?.apply {
                title = getString(R.string.back_text)
            }
            setNavigationOnClickListener { finish() }
        }
        // This is assigned after the observers above are registered. They only run once the
        // activity is started, and by then this field is set.
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setOnRefreshListener {
                viewModel.loadVideos(true)
            }
            // The spinner is shown for the initial load below; the loadState and error observers
            // turn it off.
            isRefreshing = true
        }
        viewModel.loadVideos(true)

        findViewById<RecyclerView>(R.id.videosView).apply {
            addOnScrollListener(VideoListScrollListener(this@AuthorVideoActivity))
        }

    }
}
