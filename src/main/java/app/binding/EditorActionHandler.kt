/*
 * Handles IME editor actions in one of three ways, chosen by kind. Kind 0 hands the field's raw
 * text to a (String) -> Unit callback, 1 sends a chat message from a ChatActivity, and any other
 * value sends one from a ChatFragment. target must match kind: each branch casts it, and a
 * mismatch throws ClassCastException on the first action. The chat branches trim the input, skip
 * empty text and skip while the view model is already requesting. They still return true, so the
 * action counts as handled.
 */
package app.binding

import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.galsatra.easyjapanese.ui.chat.ChatActivity
import app.chat.ui.ChatFragment

class EditorActionHandler(
    val target: Any,
    val kind: Int
) : TextView.OnEditorActionListener {

    /**
     * Kind 0 constructor, which stores the lambda as target.
     */
    constructor(callback: (String) -> Unit) : this(callback, 0)

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                // A hardware Enter key-down also triggers the callback. For plain IME actions
                // event is null, which makes isEnterPressed false.
                val isEnterPressed = event != null && 
                                    event.keyCode == KeyEvent.KEYCODE_ENTER && 
                                    event.action == KeyEvent.ACTION_DOWN
                if (actionId != EditorInfo.IME_ACTION_GO &&
                    actionId != EditorInfo.IME_ACTION_SEND &&
                    actionId != EditorInfo.IME_ACTION_DONE &&
                    !isEnterPressed) {
                    // Returning false lets the TextView run its default handling for this action.
                    return false
                }
                @Suppress("UNCHECKED_CAST")
                val callback = target as (String) -> Unit
                // The text is passed untrimmed, unlike in the chat branches.
                val text = view.editableText.toString()
                callback.invoke(text)
                return true
            }
            1 -> {
                // Only IME_ACTION_DONE sends here. Enter and other actions fall back to default
                // handling.
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false
                }
                val activity = target as ChatActivity
                val input: AppCompatEditText = activity.textInput
                val textInput = input.text.toString().trim()
                if (!TextUtils.isEmpty(textInput)) {
                    val viewModel = activity.viewModel
                    // While a request is in flight nothing is sent, so a repeated Done can't send
                    // twice.
                    if (!viewModel.isRequesting) {
                        // activity.isExplain picks the send mode here, while the fragment branch
                        // always passes true.
                        viewModel.sendMessage(textInput, activity.isExplain)
                    }
                }
                return true
            }
            else -> {
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false
                }
                val fragment = target as ChatFragment
                val input: AppCompatEditText = fragment.mTextInput
                val textInput = input.text.toString().trim()
                if (!TextUtils.isEmpty(textInput)) {
                    val viewModel = fragment.mViewModel
                    if (!viewModel.isRequesting) {
                        viewModel.sendMessage(textInput, true)
                    }
                }
                return true
            }
        }
    }
}
