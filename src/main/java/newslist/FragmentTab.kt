/*
 * Shows news split into category tabs that a chip group selects, with every tab sharing one
 * RecyclerView and one NewsListViewModel. FragmentTabCallback handles the LiveData streams,
 * FragmentTabChangeListener handles pull-to-refresh and chip changes, and
 * FragmentTabScrollListener saves each tab's scroll position and loads further pages. These
 * helpers reach back into this fragment's public lateinit fields, all of which are assigned in
 * onCreateView or onViewCreated. The first load is started at the end of view setup with the
 * spinner already showing.
 */
package newslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.RecyclerListBinding2
import app.viewmodel.NewsListViewModel
import com.google.android.material.chip.ChipGroup
import com.galsatra.easyjapanese.R

/**
 * A simple [Fragment] subclass showing news split into category tabs.
 */
class FragmentTab : Fragment() {
    /**
     * Public so that the callback and listener classes can read the selected tab, the adapter and
     * the per-tab scroll state.
     */
    lateinit var viewModel: NewsListViewModel
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Shared by all tabs; switching tabs redraws it and restores the saved position for that tab.
     */
    lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: RecyclerListBinding2 = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_news_level,
            container,
            false
        )
        viewModel = NewsListViewModel(true)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.categoryEmpty.observe(viewLifecycleOwner, Observer(FragmentTabCallback(this, 0)))
        // Each category's list gets its own type-1 observer, so an update to any category runs the
        // same redraw logic.
        viewModel.categoryLists.forEach {
            it.observe(viewLifecycleOwner, Observer(FragmentTabCallback(this, 1)))
        }
        viewModel.selectedNews.observe(viewLifecycleOwner, Observer(FragmentTabCallback(this, 2)))
        viewModel.errorCode.observe(viewLifecycleOwner, Observer(FragmentTabCallback(this, 3)))
        recyclerView = view.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        // Two separate FragmentTabChangeListener instances are created, one here for refresh and
        // one below for chip changes.
        swipeRefreshLayout.setOnRefreshListener(FragmentTabChangeListener(this))
        // Start loading data
        swipeRefreshLayout.isRefreshing = true
        // Refresh passes the same `true`, while the scroll listener passes `false` when it asks
        // for a further page.
        viewModel.loadNews(true)

        val segmentedButtonGroup = view.findViewById<ChipGroup>(R.id.chipGroup)
        segmentedButtonGroup.setOnCheckedStateChangeListener(FragmentTabChangeListener(this))

        // Saves scroll state and triggers paging whenever the scroll state changes.
        recyclerView.addOnScrollListener(FragmentTabScrollListener(this))
    }
}
