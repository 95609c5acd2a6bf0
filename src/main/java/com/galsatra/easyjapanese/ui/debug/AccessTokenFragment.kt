/*
 * Shows the access-token debug screen: the fragment inflates fragment_access_token through data
 * binding, ties the binding to its view lifecycle and hands it the AccessTokenViewModel, so the
 * layout's bindings read and show that model's state.
 */
package com.galsatra.easyjapanese.ui.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.galsatra.easyjapanese.R
import app.databinding.CategoryBinding
import app.feedback.BaseFragment
import app.feedback.FeedbackViewModel
import app.session.AccessTokenViewModel

class AccessTokenFragment : BaseFragment() {
    /**
     * Created lazily on first access and scoped to this fragment, so the same instance outlives
     * configuration changes.
     */
    private val viewModel by viewModels<AccessTokenViewModel>()

    private lateinit var binding: CategoryBinding

    override fun getViewModel(): FeedbackViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_access_token,
            container, false
        )

        // Bound LiveData updates follow this fragment's view lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)

        return binding.root
    }
}
