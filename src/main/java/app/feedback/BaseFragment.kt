/*
 * Base fragment that connects a FeedbackViewModel, supplied by the subclass through getViewModel,
 * to the screen. onViewCreated gives the view model the fragment arguments. When the fragment is
 * attached to an activity, it also subscribes to eight of the model's LiveData streams through
 * FunctionObserver wrappers. onStart asks the model to refresh each time the fragment starts.
 */
package app.feedback

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.data.ResultHandler
import app.handlers.FunctionObserver

abstract class BaseFragment : Fragment() {

    /**
     * Only assigned inside onViewCreated when an activity is present; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loading: LoadingDialog

    abstract fun getViewModel(): FeedbackViewModel

    override fun onStart() {
        super.onStart()
        getViewModel().refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = getViewModel()
        viewModel.savedState = arguments
        val activity = activity
        if (activity != null) {
            loading = LoadingDialog(activity)
            // Observers are bound to viewLifecycleOwner, so they are removed when the view is
            // destroyed rather than kept for the fragment's whole life.
            viewModel.loadingLive.observe(viewLifecycleOwner,
                FunctionObserver({
                    if (it as Boolean) loading.show() else loading.hide()
                }, 18)
            )
            viewModel.finishedLive.observe(viewLifecycleOwner,
                FunctionObserver(
                    ActionHandler(activity, 0), 18)
            )
            viewModel.toastLive.observe(viewLifecycleOwner,
                FunctionObserver(
                    ActionHandler(activity, 1), 18)
            )
            viewModel.dialogLive.observe(viewLifecycleOwner,
                FunctionObserver(
                    ActionHandler(activity, 2),
                    18)
            )
            viewModel.navigationLive.observe(viewLifecycleOwner,
                FunctionObserver(ActionHandler(activity, 3), 18)
            )
            viewModel.intentLive.observe(viewLifecycleOwner,
                FunctionObserver(ActionHandler(activity, 4), 18)
            )
            viewModel.activityClassLive.observe(
                viewLifecycleOwner,
                FunctionObserver(
                    ResultHandler(view, 12), 18)
            )
            viewModel.messageLive.observe(
                viewLifecycleOwner,
                FunctionObserver({ findNavController().navigate(it as Int) }, 18)
            )
        }
    }
}
