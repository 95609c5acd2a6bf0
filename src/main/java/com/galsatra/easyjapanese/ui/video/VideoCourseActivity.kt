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
import com.galsatra.easyjapanese.R
import timber.log.Timber

class VideoCourseActivity : BaseActivity() {
    lateinit var viewModel: VideoCourseViewModel

    lateinit var loadingDialog: LoadingDialog

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        val binding = DataBindingUtil.setContentView<ListItemsBinding>(this, R.layout.list_content)

        // Same factory and store as the author list, so the view model survives configuration
        // changes.
        viewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[VideoCourseViewModel::class.java]
        binding.viewModel = viewModel

        viewModel.detail.observe(this) Observe@{
            // Null details are ignored, so the snackbar only appears once data has arrived.
            val value = viewModel.detail.value ?: return@Observe
            Timber.d("video course detail: ${value}")

            Armory.showSnackbarAt(this, R.id.contextLayout, getString(R.string.video_sync_waiting))
        }

        viewModel.items.observe(this) {
            Timber.d("Items List ${viewModel.items.value}")
        }

        viewModel.selectedItem.observe(this) {
        }

        // Set up toolBar
        findViewById<Toolbar>(R.id.toolBar).apply {
            setSupportActionBar(this)
            supportActionBar?.apply {
                title = getString(R.string.back_text)
            }
            setNavigationOnClickListener { finish() }
        }

        loadingDialog = LoadingDialog(this)

        loadingDialog.show()

        // Falls back to 0 when the extra is missing; the key must match the launching intent.
        val videoId = intent.getLongExtra("str_video_id", 0)
        ApiServices.run {
            // The response goes to the view model through ResultHandler rather than to this
            // activity.
            enqueueWithCallback(
                videoService.getVideoCourse(videoId),
                ResultHandler(viewModel, 11)
            )
        }
    }
}
