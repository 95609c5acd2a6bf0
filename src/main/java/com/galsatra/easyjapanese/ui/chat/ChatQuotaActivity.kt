/*
 * Shows a chat quota screen whose layout binds to an activity-scoped ChatBotViewModel.
 * Authorization header, quota and session membership updates each reach a ChatQuotaHandler through
 * FunctionObserver. The quota passed in the launching intent is applied last, after the observers
 * and toolbar are set up.
 */
package com.galsatra.easyjapanese.ui.chat

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.ui.sheet.BaseActivity
import app.chat.ui.ChatQuotaHandler
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.chat.ChatQuota
import app.databinding.ItemActionsBinding
import app.handlers.FunctionObserver
import app.handlers.NavClickListener
import app.purchase2.UserSession
import app.model.ChatBotViewModel

class ChatQuotaActivity : BaseActivity() {
    lateinit var mViewModel: ChatBotViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ItemActionsBinding>(this, R.layout.activity_chat_quota)

        // Scoped to this activity's ViewModelStore, so the same instance survives a configuration
        // change.
        mViewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[ChatBotViewModel::class.java]

        binding.setItem(mViewModel)

        // Each handler index selects which LiveData update it reacts to
        mViewModel.authorizationHeader.observe(this, FunctionObserver(ChatQuotaHandler(this, 0), 24))
        mViewModel.quotaLiveData.observe(this, FunctionObserver(ChatQuotaHandler(this, 1), 24))
        UserSession.memberShip.observe(this, FunctionObserver(ChatQuotaHandler(this, 2), 24))

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            title = getString(R.string.chat_quota_title)
        }

        toolbar.setNavigationOnClickListener(NavClickListener(this, 23))

        // When the "chat_quota" extra is absent, neither quota nor isLoading is written and the
        // view model keeps its current values.
        val quota = IntentCompat.getParcelableExtra(intent, "chat_quota", ChatQuota::class.java)
        quota?.let {
            mViewModel.quota = it
            mViewModel.isLoading.value = it
        }
    }
}
