/*
 * Shows a swipe-to-refresh news list for the fixed categories a subclass passes in. onCreateView
 * creates the view model that onViewCreated uses, so the two must run in that order; both are
 * final, so a subclass supplies only the categories. onViewCreated connects three view-model
 * streams to NewsFragmentCallback with types 0, 1 and 2, then starts the first load with the
 * spinner showing. NewsFragmentScrollListener later asks the same view model for more pages, and
 * the callback turns the spinner off when a page or an error arrives.
 */
package newslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galsatra.easyjapanese.R
import app.databinding.SwipeListBindingBase
import app.handlers.FunctionObserver
import app.handlers.SwitchDispatcher
import viewmodel.NewsListViewModel

abstract class BaseNewsListFragment(
    val categories: Array<String>
) : Fragment() {

    /**
     * These are read by NewsFragmentCallback and NewsFragmentScrollListener, which touch them only
     * after onCreateView and onViewCreated have assigned them.
     */
    lateinit var mViewModel: NewsListViewModel
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: SwipeListBindingBase =
            DataBindingUtil.inflate<SwipeListBindingBase>(
                inflater,
                R.layout.fragment_news_visibility_only,
                container,
                false
            )
        // The view model is built here, not in onViewCreated, because the binding needs it before
        // the root view is returned.
        mViewModel = NewsListViewModel(false)
        binding.setViewModel(mViewModel)
        return binding.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.newsUpdate.observe(
            viewLifecycleOwner,
            FunctionObserver(
                NewsFragmentCallback(this, 0),
                5
            )
        )
        mViewModel.newsClick.observe(
            viewLifecycleOwner,
            FunctionObserver(
                NewsFragmentCallback(this, 1),
                5
            )
        )
        mViewModel.errorCode.observe(
            viewLifecycleOwner,
            FunctionObserver(
                NewsFragmentCallback(this, 2),
                5
            )
        )
        mSwipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        mSwipeRefreshLayout.setOnRefreshListener(
            SwitchDispatcher(
                this,
                5
            )
        )
        // The spinner is turned on by hand because setRefreshing does not call the refresh
        // listener; the type 0 and error callbacks turn it off.
        mSwipeRefreshLayout.setRefreshing(true)
        // true marks the first load, while the scroll listener passes false for the pages after
        // it.
        mViewModel.loadCategories(true, categories)
        view.findViewById<RecyclerView>(R.id.recycler_view)
            .addOnScrollListener(
                NewsFragmentScrollListener(this)
            )
    }
}
