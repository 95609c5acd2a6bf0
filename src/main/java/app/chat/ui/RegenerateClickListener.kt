package app.chat.ui

import android.text.TextUtils
import android.view.View
import com.galsatra.easyjapanese.R

/**
 * The explain sheet's regenerate button: asks for the analysis of [text] again in the current
 * conversation, once it exists, and swaps the sheet's suggest box for the text input as the
 * suggest box does.
 */
class RegenerateClickListener(
    private val fragment: ChatFragment,
    private val text: String,
    private val position: Int,
    private val root: View
) : View.OnClickListener {

    override fun onClick(view: View) {
        with(fragment) {
            if (mViewModel.chatbotId != 0 && !TextUtils.isEmpty(mViewModel.conversationId)) {
                root.findViewById<View>(R.id.suggestBox).visibility = View.GONE
                mTextInput.visibility = View.VISIBLE
                mViewModel.analyzeSentence(position, null, text)
            }
        }
    }
}
