/*
 * Lists server environments on a debug screen. Once the view exists, the fragment finds its
 * ListView, gives it a ServerEnvironmentItemClickListener holding this fragment, and keeps the
 * list only weakly; every emission of the view model's environments installs a fresh
 * ServerEnvironmentAdapter over that data.
 */
package com.galsatra.easyjapanese.ui.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.galsatra.easyjapanese.R
import app.databinding.BaseLayoutBinding
import app.feedback.BaseFragment
import app.feedback.FeedbackViewModel
import app.session.ServerEnvironmentAdapter
import bindings.BindingVariables
import session.ServerEnvironmentItemClickListener
import app.session.ServerEnvironmentViewModel
import java.lang.ref.WeakReference

class ServerEnvironmentFragment : BaseFragment() {

    private val viewModel by viewModels<ServerEnvironmentViewModel>()

    /**
     * Null until onViewCreated runs; the weak reference does not keep a destroyed view alive.
     */
    private var listView: WeakReference<ListView>? = null

    /** The list, held weakly (ResultHandler kind 22 fills it too). */
    val serverEnvironmentListView: WeakReference<ListView> get() = listView ?: WeakReference(null)

    private lateinit var binding: BaseLayoutBinding

    override fun getViewModel(): FeedbackViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_server_environment,
            container, false
        )

        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(BindingVariables.viewModel, viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listView = view.findViewById<ListView>(R.id.list_view)
        listView.onItemClickListener = ServerEnvironmentItemClickListener(this)
        this.listView = WeakReference(listView)

        // Observed with the view lifecycle, so the observer is removed when the view is destroyed
        // and requireContext() runs only while the fragment has a view; if the reference was
        // already cleared, the update is skipped.
        viewModel.environments.observe(viewLifecycleOwner) {
            this.listView?.get()?.adapter = ServerEnvironmentAdapter(
                context = requireContext(),
                data = it
            )
        }
    }
}
