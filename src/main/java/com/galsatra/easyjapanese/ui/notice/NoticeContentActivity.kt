/*
 * Shows one notice's HTML in a WebView. The notice passed in the intent triggers a content
 * request, which is handled by a NoticeCallback built on the view model's repository. The page
 * renders whatever the view model's noticeContent delivers.
 */
package com.galsatra.easyjapanese.ui.notice

import android.os.Bundle
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import api.ApiClient
import app.ui.sheet.BaseActivity
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.notice.Notice
import com.galsatra.easyjapanese.model.notice.NoticeContentApiResult
import notice.NoticeCallback
import app.notice.NoticeContentViewModel
import retrofit2.Call
import util.LocaleUtils
import java.util.Locale

class NoticeContentActivity : BaseActivity() {

    private val viewModel: NoticeContentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a notice extra, no request is made and the web view stays empty.
        IntentCompat.getParcelableExtra(intent, "notice", Notice::class.java)?.let {
            val repository = viewModel.repository
            // Only one content request runs at a time
            repository.call?.cancel()
            val language = LocaleUtils.toLanguageCode(Locale.getDefault())
            val callback = NoticeCallback(repository, 1)
            val call: Call<NoticeContentApiResult> =
                ApiClient.noticeService.getNoticeContent(it.id, language, HashMap<String, String>())
            ApiClient.enqueue(call, callback)
            // The call is stored so the next request can cancel it.
            repository.call = call
        }

        setContentView(R.layout.activity_notice_content)

        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener { finish() }
        }

        findViewById<WebView>(R.id.web_view).apply {
            // Content reaches the page only through this observer, which is registered after the
            // request is already enqueued.
            viewModel.noticeContent.observe(this@NoticeContentActivity) { content ->
                loadDataWithBaseURL(null, content.html, "text/html", "utf-8", null)
            }
        }
    }

}
