/*
 * Shows the simulation debug screen: fragment_simulate is inflated through data binding and bound
 * to a SimulateViewModel, which this fragment also exposes as its FeedbackViewModel.
 */
package com.galsatra.easyjapanese.ui.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.galsatra.easyjapanese.R
import app.databinding.ContentBaseBinding
import app.feedback.BaseFragment
import app.feedback.FeedbackViewModel
import app.session.SimulateViewModel

class SimulateFragment : BaseFragment() {

    /**
     * Created lazily on first access and scoped to this fragment, so it survives configuration
     * changes and is cleared when the fragment is finally removed.
     */
    private val viewModel by viewModels<SimulateViewModel>()

    private lateinit var binding: ContentBaseBinding

    override fun getViewModel(): FeedbackViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_simulate,
            container, false
        )

        // Bindings observe LiveData while the fragment's view is started.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)

        return binding.root
    }
}
