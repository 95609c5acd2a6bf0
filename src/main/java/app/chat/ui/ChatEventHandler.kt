/*
 * Reacts to values pushed to ChatActivity, and the constructor mode decides how the untyped value
 * is cast and used. Each branch does its work only while the activity is not destroyed. It then
 * updates the message adapter, the quota label, the media player or the view model. Edits to the
 * message list remove entries from viewModel.messageList and from the adapter together so the two
 * stay in step. A value of the wrong type for the mode throws ClassCastException at the cast.
 */
package app.chat.ui

import android.net.Uri
import android.util.Log
import android.widget.TextView
import androidx.media3.common.MediaItem
import app.binding.ActivityDialogs
import app.feedback.ToastFactory
import app.model.ChatViewModel
import app.purchase2.UserSession
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.chat.ChatMessage
import com.galsatra.easyjapanese.model.chat.ChatQuota
import com.galsatra.easyjapanese.model.user.MemberShip
import com.galsatra.easyjapanese.ui.chat.ChatActivity
import java.util.ArrayList

class ChatEventHandler(
    private val activity: ChatActivity,
    private val mode: Int,
) : (Any?) -> Unit {
    /**
     * Mode is fixed per instance, so each handler expects one kind of value, and the unchecked
     * cast covers the ArrayList in mode 1.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (mode) {
            0 ->
                (value as ChatMessage).let { message ->
                    if (!ActivityDialogs.isActivityDestroyed(activity)) {
                        // Every message row is refreshed, but the steps below run only for
                        // replies, whose isInput is false.
                        activity.adapter.update(message)
                        if (!message.isInput) {
                            // Quota is spent only when the list has more than one message and the
                            // balance is above zero. For example, balance 3 becomes 2, and the
                            // changed object is written back into audioState.
                            if (activity.viewModel.messageList.size > 1) {
                                (activity.viewModel.audioState.value as ChatQuota?)
                                    ?.takeIf { quota -> quota.balance > 0 }
                                    ?.let { quota ->
                                        quota.balance--
                                        activity.viewModel.audioState.value = quota
                                    }
                            }
                            if (message.isVoicePlaying) {
                                // A reply flagged as playing gets its audio played, except in
                                // explain mode.
                                if (!activity.isExplain) {
                                    activity.playMessageAudio(message)
                                }
                            }
                        }
                    }
                }

            1 ->
                (value as ArrayList<ChatMessage>).run {
                    if (!ActivityDialogs.isActivityDestroyed(activity)) {
                        // The whole batch is appended to the end of the adapter's list.
                        activity.adapter.addToEnd(this, true)
                    }
                }

            2 ->
                (value as ChatQuota).let { quota ->
                    if (!ActivityDialogs.isActivityDestroyed(activity)) {
                        // The label fills a format string with balance and total, so balance 3 and
                        // total 10 pass 3 and 10.
                        activity.findViewById<TextView>(R.id.voiceQuota)
                            .text =
                            activity.getString(
                                R.string.fmt_format_voice_quota,
                                quota.balance,
                                quota.total,
                            )
                    }
                }

            3 ->
                (value as String).let { url ->
                    if (!activity.isDestroyed) {
                        // A clip that is still playing is stopped first, then the new URL is set,
                        // prepared and played, so the new clip replaces the old one.
                        if (activity.player.isPlaying) {
                            activity.player.stop()
                        }
                        activity.player.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
                        activity.player.prepare()
                        activity.player.play()
                    }
                }

            4 ->
                (value as MemberShip?).run {
                    if (!ActivityDialogs.isActivityDestroyed(activity)) {
                        // The membership value itself is not read, and its arrival only triggers a
                        // session refresh.
                        activity.viewModel.refreshSession()
                    }
                }

            5 ->
                (value as Int?).let { error ->
                    if (!ActivityDialogs.isActivityDestroyed(activity)) {
                        Log.e("ChatActivity", "Error happened: $error")
                        // Code 21002 drops the last two entries and then shows a dialog chosen by
                        // membership and filled with quota.total. With no quota in audioState, no
                        // dialog appears, and the list must hold at least two messages.
                        if (error == 21002) {
                            // The last entry is taken as the reply and the one before it as the
                            // user's message, with no isInput check, unlike the 21006 branch.
                            val aiMessage = activity.viewModel.messageList.last()
                            activity.viewModel.messageList.remove(aiMessage)
                            activity.adapter.delete(aiMessage)
                            val usrMessage = activity.viewModel.messageList.last()
                            activity.viewModel.messageList.remove(usrMessage)
                            activity.adapter.delete(usrMessage)
                            (activity.viewModel.audioState.value as ChatQuota?)?.let { quota ->
                                val memberShip = UserSession.memberShip.value as MemberShip?
                                val message =
                                    activity.getString(
                                        if (memberShip?.isMembership == true) {
                                            R.string.str_azure_out_of_quota_member
                                        } else {
                                            R.string.str_azure_out_of_quota
                                        },
                                        quota.total,
                                    )
                                ActivityDialogs.showMessageDialog(activity, message)
                            }
                        } else if (error == 21006) {
                            // Drop the last reply, if there is one, and the user's message
                            val aiMessage = activity.viewModel.messageList.last()
                            // If the last entry is still the user's own message, this removal is
                            // skipped and the next last() picks that message.
                            if (!aiMessage.isInput) {
                                activity.viewModel.messageList.remove(aiMessage)
                                activity.adapter.delete(aiMessage)
                            }
                            val usrMessage = activity.viewModel.messageList.last()
                            activity.viewModel.messageList.remove(usrMessage)
                            activity.adapter.delete(usrMessage)
                        } else {
                            // Any other code, null included, only shows a generic error toast.
                            ToastFactory.create(R.string.txt_unknown_error).show(activity)
                        }
                    }
                }

            6 ->
                (value as ChatViewModel.ErrorType).let { type ->
                    Log.e("ChatActivity", "Audio error: $type")
                    if (!activity.isDestroyed) {
                        // Every message still marked as playing is reset and redrawn, so no row
                        // keeps a playing state after an audio error.
                        activity.viewModel.messageList.forEach { message ->
                            if (message.isVoicePlaying) {
                                message.isVoicePlaying = false
                                activity.adapter.update(message)
                            }
                        }
                    }
                }

            else ->
                (value as ChatMessage).let { message ->
                    if (!ActivityDialogs.isActivityDestroyed(activity)) {
                        // New messages go to the start of the adapter, and the text input is
                        // emptied.
                        activity.adapter.addToStart(message, true)
                        activity.textInput.setText("")
                    }
                }
        }
    }
}
