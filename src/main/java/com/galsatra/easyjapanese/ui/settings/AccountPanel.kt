/*
 * A frame layout that, once its children are inflated, looks up the name text and the avatar
 * image, clips the avatar to its outline and attaches a click listener of kind 8 to the name.
 */
package com.galsatra.easyjapanese.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import app.handlers.NavClickListener
import com.galsatra.easyjapanese.R

@StabilityInferred(parameters = 0)
class AccountPanel(context: Context, attributeSet: AttributeSet?): FrameLayout(context, attributeSet) {

    private lateinit var nameText: TextView

    private lateinit var avatarImageView: ImageView

    /**
     * The children exist only after inflation, so the lateinit fields are filled here; reading
     * them before this method runs throws.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        nameText = findViewById(R.id.name_text)

        avatarImageView = findViewById(R.id.avatar)
        avatarImageView.clipToOutline = true

        nameText.setOnClickListener(NavClickListener(this, 8))
    }
}
