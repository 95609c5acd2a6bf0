/*
 * Inflates a sign-in layout into itself and passes any click listener set on the view to that
 * layout's sign-in button.
 */
package com.galsatra.easyjapanese.lib

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.galsatra.easyjapanese.R

@StabilityInferred(parameters = 0)
class SignInRequiredView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    val signInButton: Button

    init {
        // Passing this as the root attaches the inflated views, so the findViewById call below can
        // find the button.
        inflate(context, R.layout.layout_signin_required, this)
        signInButton = findViewById(R.id.buttonSignIn)
    }

    /**
     * The view never keeps this listener. Only the button gets it.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        signInButton.setOnClickListener(listener)
    }
}
