/*
 * A deep-linkable screen that shows either the terms or the privacy agreement chosen by the view
 * model, loading a markdown document for the current language from the app server path. onCreate
 * builds the URL, disables the agree button and enqueues the request with a response callback.
 * agree() stores a passed-in privacy-policy version, opens the main screen only when that version
 * was given, and then finishes.
 */
package com.galsatra.easyjapanese.ui.settings

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import app.account.AgreementViewModel
import app.feedback.HelpSource
import app.feedback.ServerConfig
import app.handlers.NavClickListener
import app.ui.sheet.BaseActivity
import call.HttpCall
import callback.ResponseCallback
import com.airbnb.deeplinkdispatch.DeepLink
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.enums.Agreement
import com.galsatra.easyjapanese.ui.main.MainActivity
import http.HttpClient
import http.HttpClientBuilder
import http.HttpRequest
import request.RequestBuilder

@DeepLink("exampleapp://agreement.example/{agreement}")
@StabilityInferred(parameters = 0)
class AgreementActivity : BaseActivity() {

    private val viewModel: AgreementViewModel by viewModels()

    lateinit var termsText: TextView

    lateinit var agreeButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)
        setSupportActionBar(findViewById(R.id.toolbar))

        findViewById<Button>(R.id.agree_button).setOnClickListener(NavClickListener(this, 9))
        termsText = findViewById(R.id.terms_text)
        agreeButton = findViewById(R.id.agree_button)

        // The button starts disabled; onCreate itself does not enable it again.
        agreeButton.isEnabled = false
        val language = ServerConfig.getLanguageCode()
        // Only TERMS maps to the terms/ folder; every other agreement value falls back to
        // privacy/. For example, TERMS with language code ja gives the server path followed by
        // terms/ja.md.
        val baseUrl = when (viewModel.agreement) {
            Agreement.TERMS -> ServerConfig.getServerPath(HelpSource.APP) + "terms/"
            else -> ServerConfig.getServerPath(HelpSource.APP) + "privacy/"
        }
        val url = "$baseUrl$language.md"
        // Load the agreement document for the current language
        val client = HttpClientBuilder().build()
        val requestBuilder = RequestBuilder()
        requestBuilder.url(url)
        // The call is enqueued, so onCreate returns before the document arrives; the result is
        // handed to ResponseCallback, created with this activity and kind 10.
        client.newCall(requestBuilder.build()).enqueue(ResponseCallback(this, 10))
    }

    /**
     * Agree: when the splash sent the privacy-policy version it found new, that version is stored
     * (the splash compares it on the next start) and the main screen opens; then this screen closes.
     */
    fun agree() {
        val version = intent.getStringExtra("privacyPolicyVersion")
        if (version != null) {
            ServerConfig.prefs.edit().putString("privacyPolicyVersion", version).apply()
            startActivity(Intent(this, MainActivity::class.java))
        }
        // finish runs in both branches, so without the extra the screen closes without opening the
        // main screen.
        finish()
    }


}
