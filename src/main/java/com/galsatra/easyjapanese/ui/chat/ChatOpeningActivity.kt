/*
 * Opens a chat screen whose layout binds to an activity-scoped ChatBotViewModel, seeded with the
 * ChatBot carried in the launching intent. Four view model streams plus the session membership
 * each feed a ChatOpeningHandler wrapped in FunctionObserver. The toolbar gets the settings title
 * and a back handler, and only after the binding, intent data and observers are in place does it
 * ask the view model for an authorization header.
 */
package com.galsatra.easyjapanese.ui.chat

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.ui.sheet.BaseActivity
import app.chat.ui.ChatOpeningHandler
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.chat.ChatBot
import app.databinding.ItemBinding
import app.handlers.FunctionObserver
import app.handlers.NavClickListener
import app.purchase2.UserSession
import app.model.ChatBotViewModel

class ChatOpeningActivity : BaseActivity() {
    lateinit var mViewModel: ChatBotViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ItemBinding>(this, R.layout.activity_chat_opening)

        // Fetched from this activity's ViewModelStore, so a configuration change gets the same
        // instance back instead of a new one.
        mViewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[ChatBotViewModel::class.java]

        binding.setItem(mViewModel)

        // A missing extra yields null, leaving the view model's existing chatBot untouched.
        val chatBot: ChatBot? = IntentCompat.getParcelableExtra(intent, "chat_bot", ChatBot::class.java)
        chatBot?.let {
            mViewModel.chatBot = it
        }

        mViewModel.actions.apply {
            notifyDataSetChanged()
        }

        // Each handler index selects which LiveData update it reacts to
        mViewModel.errorMessage.observe(this, FunctionObserver(ChatOpeningHandler(this, 0), 23))
        mViewModel.isLoading.observe(this, FunctionObserver(ChatOpeningHandler(this, 1), 23))
        mViewModel.authorizationHeader.observe(this, FunctionObserver(ChatOpeningHandler(this, 2), 23))
        mViewModel.messages.observe(this, FunctionObserver(ChatOpeningHandler(this, 3), 23))
        UserSession.memberShip.observe(this, FunctionObserver(ChatOpeningHandler(this, 4), 23))

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            title = getString(R.string.chat_bot_settings)
        }

        toolbar.setNavigationOnClickListener(NavClickListener(this, 22))

        // Issued last, so the request starts only after the authorizationHeader observer is
        // registered.
        mViewModel.requestAuthorizationHeader()
    }
}
