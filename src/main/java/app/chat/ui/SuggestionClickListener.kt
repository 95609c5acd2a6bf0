/*
 * Handles a tap on a suggestion for ChatActivity in mode 0 or ChatFragment otherwise, and the mode
 * also fixes how host is cast, so a mismatched host throws.
 */
package app.chat.ui

import android.text.TextUtils
import android.view.View
import com.galsatra.easyjapanese.ui.chat.ChatActivity

class SuggestionClickListener(
    private val host: Any,
    private val position: Int,
    private val mode: Int,
    private val text: String
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                with(host as ChatActivity) {
                    // In explain mode the text at position is sent for analysis; otherwise voice
                    // input starts.
                    if (isExplain) {
                        // Analysis needs a nonzero chatbotId and a nonempty conversationId, and
                        // only then is the tapped view hidden and the text input shown.
                        if (viewModel.chatbotId != 0 && !TextUtils.isEmpty(viewModel.conversationId)) {
                            view.visibility = View.GONE
                            textInput.visibility = View.VISIBLE
                            viewModel.analyzeSentence(position, null, text)
                        }
                    } else {
                        startVoiceInput()
                    }
                }
            }
            else -> {
                // The fragment path has no explain check and always takes the analysis route under
                // the same two conditions.
                with(host as ChatFragment) {
                    if (mViewModel.chatbotId != 0 && !TextUtils.isEmpty(mViewModel.conversationId)) {
                        view.visibility = View.GONE
                        mTextInput.visibility = View.VISIBLE
                        mViewModel.analyzeSentence(position, null, text)
                    }
                }
            }
        }
    }
}
