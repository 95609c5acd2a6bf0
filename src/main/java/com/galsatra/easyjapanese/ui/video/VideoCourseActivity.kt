/*
 * Shows a video course fetched by its id. onCreate binds a VideoCourseViewModel and registers
 * observers for the course detail, for errors and for selected items. It then shows a loading
 * dialog and enqueues the getVideoCourse request with a ResultHandler aimed at the view model. The
 * result reaches the screen through those observers, and each passes its value to
 * VideoCourseResultHandler, which reads the view model and the dialog back through mViewModel and
 * mLoading.
 */
package com.galsatra.easyjapanese.ui.video

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.api.ApiServices
import app.data.ResultHandler
import app.databinding.ListItemsBinding
import app.feedback.LoadingDialog
import app.viewmodel.VideoCourseViewModel
import app.ui.sheet.BaseActivity
import videoui.VideoCourseResultHandler
import com.galsatra.easyjapanese.R
import android.util.Log

class VideoCourseActivity : BaseActivity() {
    lateinit var viewModel: VideoCourseViewModel

    lateinit var loadingDialog: LoadingDialog

    // The view model and loading dialog as VideoCourseResultHandler names them.
    val mViewModel: VideoCourseViewModel
        get() = viewModel
    val mLoading: LoadingDialog
        get() = loadingDialog

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        val binding = DataBindingUtil.setContentView<ListItemsBinding>(this, R.layout.activity_video_course)

        viewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[VideoCourseViewModel::class.java]
        binding.setViewModel(viewModel)

        viewModel.detail.observe(this) Observe@{
            // A null detail is skipped, so the handler only receives a loaded course.
            val value = viewModel.detail.value ?: return@Observe
            Log.d("VideoCourseActivity", "video course detail: ${value}")
            // Dismisses the loading dialog and shows the course's videos.
            VideoCourseResultHandler(this, 0).invoke(value)

            Armory.showSnackbarAt(this, R.id.contextLayout, getString(R.string.video_sync_waiting))
        }

        // An error (a string resource) dismisses the loading dialog and is shown as a toast.
        viewModel.errorLive.observe(this) {
            Log.d("VideoCourseActivity", "Items List ${viewModel.videos}")
            VideoCourseResultHandler(this, 1).invoke(it)
        }

        viewModel.selectedItem.observe(this) {
            // A tapped video of the course opens its detail.
            VideoCourseResultHandler(this, 2).invoke(it)
        }

        // Set up toolBar
        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)
            supportActionBar?.apply {
                title = getString(R.string.back_text)
            }
            setNavigationOnClickListener { finish() }
        }

        // This is assigned after the observers are registered. They only fire once the activity is
        // started, so the handlers find it set.
        loadingDialog = LoadingDialog(this)

        loadingDialog.show()

        // With no extra present, 0 is sent as the id.
        val videoId = intent.getLongExtra("str_video_id", 0)
        ApiServices.run {
            enqueueWithCallback(
                videoService.getVideoCourse(videoId),
                ResultHandler(viewModel, 11)
            )
        }
    }

    override fun onDestroy() {
        // The check avoids an UninitializedPropertyAccessException when onCreate ended before
        // loadingDialog was assigned.
        if (::loadingDialog.isInitialized) {
            loadingDialog.dismiss()
        }
        super.onDestroy()
    }
}
