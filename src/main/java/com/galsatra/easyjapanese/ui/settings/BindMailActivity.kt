/*
 * A screen for binding a mail address. It inflates a data-bound layout and hands DetailViewModel
 * both to the binding and, through getViewModel, to the base class. The back action is blocked
 * while a send is in progress.
 */
package com.galsatra.easyjapanese.ui.settings

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import app.account.DetailViewModel
import app.databinding.DetailBindingBase
import app.feedback.FeedbackViewModel
import app.feedback.ViewModelActivity
import com.galsatra.easyjapanese.R

@StabilityInferred(parameters = 0)
class BindMailActivity: ViewModelActivity() {

    private val detailViewModel: DetailViewModel by viewModels()

    override fun getViewModel(): FeedbackViewModel {
        return detailViewModel
    }

    private lateinit var binding: DetailBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_mail)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bind_mail)
        binding.lifecycleOwner = this
        binding.viewModel = detailViewModel

        // Back finishes only when sending is not true, so a null or false value lets the screen
        // close; while sending is true, the press is consumed and nothing happens.
        onBackPressedDispatcher.addCallback(this) {
            if (detailViewModel.sending.value != true) {
                finish()
            }
        }
    }


}
