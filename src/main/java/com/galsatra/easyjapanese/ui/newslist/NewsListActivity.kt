package com.galsatra.easyjapanese.ui.newslist

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.sheet.BaseActivity
import com.galsatra.easyjapanese.R
import databinding.RecyclerListBinding
import newslist.NewsListScrollListener
import viewmodel.NewsListViewModel

class NewsListActivity : BaseActivity() {

    lateinit var category: String

    lateinit var viewModel: NewsListViewModel
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the extra, the list loads with an empty category.
        category = intent.getStringExtra("str_category_id") ?: ""
        val binding = DataBindingUtil.setContentView<RecyclerListBinding>(this, R.layout.recycler_list)
        viewModel = NewsListViewModel(false)
        binding.viewModel = viewModel

        // swipeRefreshLayout is assigned further down. LiveData only delivers once the activity is
        // started, after onCreate, so it is set before these observers run.
        viewModel.isLoading.observe(this) { isLoading -> swipeRefreshLayout.isRefreshing = isLoading }
        viewModel.errorMessage.observe(this) { error -> Toast.makeText(this, error, Toast.LENGTH_SHORT).show() }
        // Any new list ends the spinner, even if isLoading was not reset.
        viewModel.newsList.observe(this) { swipeRefreshLayout.isRefreshing = false }

        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)

            supportActionBar?.title = intent.getStringExtra("str_category_name")

            setNavigationOnClickListener { finish() }
        }

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.apply {
            setOnRefreshListener { viewModel.load(category, refresh = true) }

            // Shows the spinner straight away for the first load below.
            isRefreshing = true
        }

        viewModel.load(category, refresh = true)

        findViewById<RecyclerView>(R.id.news_recycler_view).addOnScrollListener(NewsListScrollListener(this))
    }

}
