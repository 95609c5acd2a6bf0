package com.galsatra.easyjapanese.ui.signin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.handlers.NavClickListener
import com.galsatra.easyjapanese.R

/**
 * Hosts the sign-in flow: the navigation graph (R.navigation.sign_in_navigation, in the layout's
 * nav host) starts at SignInFragment, which leads to the password reset (signInEntryFragment) and
 * sign-up (signUpFragment) screens. A successful sign-in finishes this activity.
 */
class SignInActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Up goes back one screen, and leaves the activity from the first one.
        toolbar.setNavigationOnClickListener(NavClickListener(this, 13))
    }
}
