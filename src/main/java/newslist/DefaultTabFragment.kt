/*
 * Shows the latest news blocks in a swipe-to-refresh list backed by BlockListViewModel.
 * onCreateView inflates the binding and creates the view model. onViewCreated then links four
 * LiveData streams to DefaultTabCallback with types 0 to 3 and starts the first request. The first
 * load goes through ApiServices, with a ResultHandler feeding the result to the view model, while
 * pull-to-refresh calls `viewModel.reload()` instead. The spinner is switched on here, and
 * callback types 0 and 3 switch it off.
 */
package newslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiServices
import app.feedback.ServerConfig
import app.data.ResultHandler
import app.databinding.SwipeListBinding
import app.viewmodel.BlockListViewModel
import com.galsatra.easyjapanese.R

/**
 * A simple [Fragment] subclass showing the latest news blocks.
 */
class DefaultTabFragment : Fragment() {
    /**
     * Set in onCreateView and read by DefaultTabCallback, so callbacks depend on onCreateView
     * having run first.
     */
    lateinit var viewModel: BlockListViewModel
    /**
     * Set in onViewCreated; DefaultTabCallback stops its spinner after a load or an error.
     */
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: SwipeListBinding = DataBindingUtil.inflate(
                inflater,
            R.layout.fragment_news_latest,
            container,
            false
        )
        // A fresh view model is built every time the view is created, so its data does not outlive
        // the view.
        viewModel = BlockListViewModel()
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed; the
        // number picks the callback branch.
        viewModel.blockList.observe(viewLifecycleOwner, Observer(DefaultTabCallback(this, 0)))
        viewModel.blockSelected.observe(viewLifecycleOwner, Observer(DefaultTabCallback(this, 1)))
        viewModel.newsSelected.observe(viewLifecycleOwner, Observer(DefaultTabCallback(this, 2)))
        viewModel.errorCode.observe(viewLifecycleOwner, Observer(DefaultTabCallback(this, 3)))
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.reload()
        }
        // Start loading data
        swipeRefreshLayout.isRefreshing = true
        val uiLanguage = ServerConfig.getLanguageCode()
        val request = ApiServices.getNewsService().getLatestNews(uiLanguage)
        // The response is handed to ResultHandler together with this fragment's view model, which
        // then feeds the observed LiveData.
        ApiServices.enqueueWithCallback(request, ResultHandler(viewModel, 1))
    }
}
