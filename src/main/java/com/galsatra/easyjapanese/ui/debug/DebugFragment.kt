/*
 * Shows the debug settings screen by inflating fragment_debug through data binding and giving the
 * layout a DebugSettings view model, which the fragment also returns as its FeedbackViewModel.
 */
package com.galsatra.easyjapanese.ui.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.galsatra.easyjapanese.R
import app.databinding.ModelBinding
import app.feedback.BaseFragment
import app.feedback.FeedbackViewModel
import app.session.DebugSettings

class DebugFragment : BaseFragment() {

    private val viewModel by viewModels<DebugSettings>()

    private lateinit var binding: ModelBinding

    override fun getViewModel(): FeedbackViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself; passing true would add it twice.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_debug,
            container, false
        )

        // Bindings observe LiveData while the fragment's view is started.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.model = viewModel

        return binding.root
    }

}
