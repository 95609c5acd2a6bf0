package com.galsatra.easyjapanese.ui.settings

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import app.account.AgreementViewModel
import app.feedback.ServerConfig
import app.handlers.NavClickListener
import app.ui.sheet.BaseActivity
import call.HttpCall
import callback.ResponseCallback
import com.airbnb.deeplinkdispatch.DeepLink
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.enums.Agreement
import http.HttpClient
import http.HttpClientBuilder
import http.HttpRequest
import request.RequestBuilder

@DeepLink
@StabilityInferred(parameters = 0)
class AgreementActivity : BaseActivity() {

    /**
     * viewModels() keeps the same AgreementViewModel across configuration changes, so the chosen
     * agreement survives rotation.
     */
    private val viewModel: AgreementViewModel by viewModels()

    private lateinit var termsText: TextView

    private lateinit var agreeButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)
        setSupportActionBar(findViewById(R.id.toolbar))

        findViewById<Button>(R.id.agree_button).setOnClickListener(NavClickListener(this, 9))
        termsText = findViewById(R.id.terms_text)
        agreeButton = findViewById(R.id.agree_button)

        // Agree is disabled each time the screen is created, before the document request is sent.
        agreeButton.isEnabled = false
        val language = ServerConfig.getLanguageCode()
        // Every agreement other than TERMS loads the privacy document.
        val baseUrl = when (viewModel.agreement) {
            Agreement.TERMS -> "https://docs.example/terms/"
            else -> "https://docs.example/privacy/"
        }
        val url = "$baseUrl$language.md"
        // Load the agreement document for the current language
        val client = HttpClient(HttpClientBuilder())
        val requestBuilder = RequestBuilder()
        requestBuilder.url(url)
        HttpCall(client, HttpRequest(requestBuilder)).enqueue(ResponseCallback(this, 10))
    }


}
