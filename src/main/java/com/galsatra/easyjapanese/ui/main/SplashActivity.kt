/*
 * Opens the app with a loading screen. It locks portrait when the smallest screen side is under
 * 600 dp, wires the progress bar and retry button, and then asks the server for Android info. The
 * state, message and event LiveData of a ReviewViewModel each drive a SplashViewModelFactory
 * handler. The reply goes to a ResultHandler bound to the same view model, so results reach the
 * screen through those LiveData.
 */
package com.galsatra.easyjapanese.ui.main

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.api.ApiServices
import callbacks.CallbackObserver
import callbacks.RetryButtonClickListener
import com.galsatra.easyjapanese.R
import app.data.ResultHandler
import listening.LoadState
import app.review.ReviewViewModel
import app.review.SplashViewModelFactory

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val metrics = resources.displayMetrics
        // Uses the smaller of width and height, so the check gives the same answer in either
        // rotation.
        val minimumScreen = if (metrics.widthPixels > metrics.heightPixels) {
            metrics.heightPixels
        } else {
            metrics.widthPixels
        }

        // Pixels divided by density give dp: 1080 px at density 2.625 is about 411 dp, below 600,
        // so portrait is locked.
        val dp = minimumScreen / metrics.density
        Log.d(
            TAG,
            "screen width => $dp"
        )

        // lock portrait on narrow screens
        requestedOrientation = if (dp >= MINIMUM_SMALLEST_SCREEN_WIDTH_IN_DP) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activity_splash_screen)
        viewModel = ViewModelProvider(this).get(ReviewViewModel::class.java)
        progressBar = findViewById(R.id.progress_bar)
        retryButton = findViewById(R.id.retry_button)
        retryButton.setOnClickListener(RetryButtonClickListener(this, 24))
        viewModel.stateLiveData.observe(this, CallbackObserver(SplashViewModelFactory(this, 0), 26))
        viewModel.messageLiveData.observe(this, CallbackObserver(SplashViewModelFactory(this, 1), 26))
        viewModel.eventLiveData.observe(this, CallbackObserver(SplashViewModelFactory(this, 2), 26))
        // Set to LOADING before the request is enqueued; the observers above receive it once the
        // activity is started.
        viewModel.stateLiveData.value = LoadState.LOADING
        ApiServices.enqueueWithCallback(
            ApiServices.metadataService.getAndroidInfo(),
            ResultHandler(
                viewModel,
                24
            )
        )
    }

    lateinit var viewModel: ReviewViewModel

    lateinit var progressBar: ProgressBar

    lateinit var retryButton: Button

    companion object {
        const val TAG = "SplashActivity"
        private const val MINIMUM_SMALLEST_SCREEN_WIDTH_IN_DP = 600
    }
}
