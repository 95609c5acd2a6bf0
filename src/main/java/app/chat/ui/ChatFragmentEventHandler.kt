/*
 * Applies incoming values to ChatFragment much as ChatEventHandler does for the activity, and mode
 * picks the branch. Mode 0 adds a message and clears the input, and mode 1 refreshes a message and
 * may spend quota. Mode 2 handles error codes, and any other mode refreshes the session. Each
 * branch acts only while the fragment is not detached. Dialogs and toasts need the host activity
 * and are skipped when fragment.activity is null.
 */
package app.chat.ui

import android.util.Log
import app.binding.ActivityDialogs
import app.feedback.ToastFactory
import app.purchase2.UserSession
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.chat.ChatMessage
import com.galsatra.easyjapanese.model.chat.ChatQuota
import com.galsatra.easyjapanese.model.user.MemberShip

class ChatFragmentEventHandler(
    private val fragment: ChatFragment,
    private val mode: Int
) : (Any?) -> Unit {

    /**
     * The cast depends on mode, so a value of another type throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                (value as ChatMessage).let { message ->
                    if (!fragment.isDetached) {
                        // Messages are added at the start of the adapter, and the text field is
                        // emptied.
                        fragment.mAdapter.addToStart(message, true)
                        fragment.mTextInput.setText("")
                    }
                }
            }
            1 -> {
                (value as ChatMessage).let { message ->
                    if (!fragment.isDetached) {
                        fragment.mAdapter.update(message)
                        if (!message.isInput) {
                            // The spending rule matches the activity handler: more than one
                            // message and a positive balance are needed. For example, 1 becomes 0,
                            // and at 0 nothing changes. Unlike the activity, no audio is played
                            // here.
                            if (fragment.mViewModel.messageList.size > 1) {
                                (fragment.mViewModel.audioState.value as ChatQuota?)
                                    ?.takeIf { quota -> quota.balance > 0 }
                                    ?.let { quota ->
                                        quota.balance--
                                        fragment.mViewModel.audioState.value = quota
                                    }
                            }
                        }
                    }
                }
            }
            2 -> {
                (value as Int?).let { error ->
                    if (!fragment.isDetached) {
                        Log.e("ChatBottomFragment", "Error happened: $error")
                        // For 21002 the last two entries are removed without checking isInput, so
                        // the list must hold at least two messages.
                        if (error == 21002) {
                            val aiMessage = fragment.mViewModel.messageList.last()
                            fragment.mViewModel.messageList.remove(aiMessage)
                            fragment.mAdapter.delete(aiMessage)
                            val usrMessage = fragment.mViewModel.messageList.last()
                            fragment.mViewModel.messageList.remove(usrMessage)
                            fragment.mAdapter.delete(usrMessage)
                            (fragment.mViewModel.audioState.value as ChatQuota?)?.let { quota ->
                                val memberShip = UserSession.memberShip.value as MemberShip?
                                val message =
                                    fragment.getString(
                                        if (memberShip?.isMembership == true) {
                                            R.string.str_azure_out_of_quota_member
                                        } else {
                                            R.string.str_azure_out_of_quota
                                        },
                                        quota.total
                                    )
                                // The dialog needs an Activity, so without one the entries are
                                // still removed but no message is shown.
                                fragment.activity?.let {
                                    ActivityDialogs.showMessageDialog(it, message)
                                }
                            }
                        } else if (error == 21006) {
                            // Drop the last reply, if there is one, and the user's message
                            val aiMessage = fragment.mViewModel.messageList.last()
                            // When the last entry is the user's own message, only that one is
                            // removed by the lines below.
                            if (!aiMessage.isInput) {
                                fragment.mViewModel.messageList.remove(aiMessage)
                                fragment.mAdapter.delete(aiMessage)
                            }
                            val usrMessage = fragment.mViewModel.messageList.last()
                            fragment.mViewModel.messageList.remove(usrMessage)
                            fragment.mAdapter.delete(usrMessage)
                        } else {
                            // Other codes, null included, produce a generic toast only when an
                            // activity is present.
                            fragment.activity?.let { activity ->
                                ToastFactory.create(R.string.txt_unknown_error).show(activity)
                            }
                        }
                    }
                }
            }
            else -> {
                (value as MemberShip?).run {
                    if (!fragment.isDetached) {
                        // The membership value is not read, and its arrival only triggers a
                        // session refresh.
                        fragment.mViewModel.refreshSession()
                    }
                }
            }
        }
    }
}
