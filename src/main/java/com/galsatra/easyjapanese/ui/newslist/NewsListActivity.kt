/*
 * Shows one news category as a pull-to-refresh list backed by a NewsListViewModel created here.
 * onCreate registers observers for loading, errors, list updates and selection, then starts a
 * refreshing load of the category. The getters expose the lateinit fields to the callback and
 * scroll listener, which receive this activity.
 */
package com.galsatra.easyjapanese.ui.newslist

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.sheet.BaseActivity
import com.galsatra.easyjapanese.R
import app.databinding.RecyclerListBindingBase
import newslist.NewsListScrollListener2
import viewmodel.NewsListViewModel
import app.handlers.FunctionObserver
import newslist.NewsListCallback

class NewsListActivity : BaseActivity() {

    lateinit var category: String

    lateinit var viewModel: NewsListViewModel
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    // The names NewsListCallback, NewsListScrollListener2 and SwitchDispatcher 3 use.
    val mViewModel: NewsListViewModel get() = viewModel
    /**
     * Like the fields they wrap, these throw if they are read before onCreate assigns them.
     */
    val mCategory: String get() = category
    val mSwipeRefreshLayout: SwipeRefreshLayout get() = swipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        category = intent.getStringExtra("str_category_id") ?: ""
        val binding = DataBindingUtil.setContentView<RecyclerListBindingBase>(this, R.layout.activity_news_list)
        // Built directly rather than through a ViewModel provider, so each onCreate, including
        // after a configuration change, starts with a new view model and reloads.
        viewModel = NewsListViewModel(false)
        binding.setItems(viewModel)

        // This lambda reads swipeRefreshLayout, which is assigned only further down, so it must
        // not run before that assignment.
        viewModel.isLoading.observe(this) { isLoading -> swipeRefreshLayout.isRefreshing = isLoading }
        viewModel.errorMessage.observe(this) { error -> Toast.makeText(this, error, Toast.LENGTH_SHORT).show() }
        // Any new list ends the spinner, even if isLoading was not reset.
        // NewsListCallback also redraws the rows, and opens a selected news item.
        viewModel.newsUpdate.observe(this, FunctionObserver(NewsListCallback(this, 0), 5))
        // The two observers differ only in the integer passed to NewsListCallback.
        viewModel.selectedNews.observe(this, FunctionObserver(NewsListCallback(this, 1), 5))

        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)

            supportActionBar?.title = intent.getStringExtra("str_category_name")

            setNavigationOnClickListener { finish() }
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.apply {
            setOnRefreshListener { viewModel.load(category, refresh = true) }

            // Shows the spinner at once, before isLoading reports anything.
            isRefreshing = true
        }

        viewModel.load(category, refresh = true)

        findViewById<RecyclerView>(R.id.news_recycler_view).addOnScrollListener(NewsListScrollListener2(this))
    }

}
