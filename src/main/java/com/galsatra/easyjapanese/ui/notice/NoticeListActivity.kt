/*
 * Shows the notice list with pull-to-refresh. The adapter follows viewModel.noticeList and the
 * spinner follows viewModel.isLoading. loadNotices sends the list request through a NoticeCallback
 * unless the repository already reports loading.
 */
package com.galsatra.easyjapanese.ui.notice

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiClient
import app.ui.sheet.BaseActivity
import com.galsatra.easyjapanese.R
import notice.NoticeCallback
import app.notice.NoticeListViewModel
import noticelist.NoticeDiffCallback
import noticelist.NoticeListAdapter

class NoticeListActivity : BaseActivity() {

    private val viewModel: NoticeListViewModel by viewModels()

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ann_list)

        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener { finish() }
        }

        NoticeListAdapter(NoticeDiffCallback()).also { adapter ->
            viewModel.noticeList.observe(this) { notice ->
                adapter.submitList(notice)
            }

            findViewById<RecyclerView>(R.id.recycler_view).apply {
                this.adapter = adapter
            }
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).apply {
            setOnRefreshListener { loadNotices() }

            viewModel.isLoading.observe(this@NoticeListActivity) { isLoading -> isRefreshing = isLoading }

            // Kept in a field because loadNotices uses it, so calling loadNotices before this line
            // would throw.
            swipeRefreshLayout = this
        }

        // Loads only when no list is held yet, so a view model that survives recreation keeps its
        // list without a new request.
        viewModel.noticeList.value.let { notice ->
            if (notice.isNullOrEmpty()) {
                loadNotices()
            }
        }
    }

    fun loadNotices() {
        val repository = viewModel.repository
        val loading = repository.isLoading
        // Skip the request while one is already running
        if (loading.value != true) {
            // Set before the request is enqueued, so a second refresh during the request is
            // skipped.
            loading.value = true
            val callback = NoticeCallback(repository, 0)
            ApiClient.enqueue(ApiClient.noticeService.getNoticeList(20, 0, HashMap<String, String>()), callback)
        }
        // Forces the spinner on whenever the view model reports loading, even when the request was
        // skipped.
        if (viewModel.isLoading.value == true) {
            swipeRefreshLayout.isRefreshing = true
        }
    }

}
