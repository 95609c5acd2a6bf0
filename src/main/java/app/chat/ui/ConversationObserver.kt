/*
 * Handles the values emitted to the conversation list screen as a single function object whose int
 * picks the branch: sign-in state, sign-in prompt, list updates, errors, opening a conversation,
 * delete confirmation, removal and the loading flag. ConversationListFragment creates one instance
 * per LiveData, and FunctionObserver passes each new value to invoke, which casts it to the type
 * its branch expects. Each branch acts on the fragment only while the fragment is not detached.
 * invoke always returns Unit.
 */
package app.chat.ui

import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import app.account.ClickHandler
import app.binding.ActivityDialogs
import app.feedback.OnceConsumer
import app.feedback.ToastFactory
import app.purchase2.UserSession
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.chat.ChatBot
import com.galsatra.easyjapanese.model.chat.ChatConversion
import com.galsatra.easyjapanese.ui.chat.ChatActivity
import com.galsatra.easyjapanese.ui.signin.SignInActivity
import com.mushare.plutosdk.Pluto

// i selects which of the list fragment's LiveData values this observer handles
class ConversationObserver(val fragment: ConversationListFragment, i: Int) : (Any?) -> Any? {
    /**
     * Fixed at construction; values 0 to 6 have their own branches, and any other value is handled
     * as the loading flag.
     */
    val i: Int

    init {
        this.i = i
    }

    override fun invoke(obj: Any?): Any? {
        when (i) {
            0 -> {
                // A null or unlisted state falls to the else branch, which hides both the sign-in
                // view and the list.
                val state = obj as Pluto.State?
                if (!fragment.isDetached) {
                    when (state) {
                        Pluto.State.notSignIn -> {
                            fragment.signInView.setVisibility(View.VISIBLE)
                            fragment.refreshLayout.setVisibility(View.GONE)
                            val conversationViewModel = fragment.conversationViewModel
                            val conversations = conversationViewModel.conversations
                            // On sign-out the cached list is emptied and republished, so the list
                            // branch (selector 2) updates the adapter. A list that is already
                            // empty is left alone, so no extra update is posted.
                            if (!conversations.isEmpty()) {
                                conversations.clear()
                                conversationViewModel.conversationsLiveData.setValue(conversations)
                            }
                        }

                        Pluto.State.loading -> {
                            fragment.signInView.setVisibility(View.GONE)
                            fragment.refreshLayout.setVisibility(View.GONE)
                        }

                        Pluto.State.signIn -> {
                            fragment.signInView.setVisibility(View.GONE)
                            fragment.refreshLayout.setVisibility(View.VISIBLE)
                        }

                        else -> {
                            fragment.signInView.setVisibility(View.GONE)
                            fragment.refreshLayout.setVisibility(View.GONE)
                        }
                    }
                }
            }

            1 ->                 if (!fragment.isDetached) {
                    val once = obj as OnceConsumer
                    // Acts only when consume() returns a non-null value; otherwise the event is
                    // ignored.
                    if (once.consume() != null) {
                        fragment.refreshLayout.setRefreshing(false)
                        fragment.startActivity(Intent(fragment.activity, SignInActivity::class.java))
                    }
                }

            2 ->                 if (!fragment.isDetached) {
                    val list = obj as ArrayList<ChatConversion>
                    fragment.refreshLayout.setRefreshing(false)
                    val conversationViewModel = fragment.conversationViewModel
                    val page = conversationViewModel.page
                    val adapter = conversationViewModel.adapter
                    // Page 1 means the whole list changed. For later pages only the tail is
                    // reported, taking 20 items per earlier page: with page 3 and 47 items,
                    // firstNewIndex is 40 and 7 items are reported inserted.
                    if (page == 1) {
                        adapter.notifyDataSetChanged()
                    } else {
                        val size = list.size
                        val firstNewIndex = (page - 1) * 20
                        adapter.notifyItemRangeInserted(firstNewIndex, size - firstNewIndex)
                    }
                }

            3 -> {
                // The value is a resource id handed to ToastFactory.create. The error is logged
                // even when the fragment is detached, and the toast is shown with the application
                // instance rather than the fragment's context.
                val messageRes = obj as Int
                Log.e("j", "Error happened!")
                if (!fragment.isDetached) {
                    fragment.refreshLayout.setRefreshing(false)
                    val toast = ToastFactory.create(messageRes)
                    toast.show(MyApplication.instance)
                }
            }

            4 ->                 if (!fragment.isDetached) {
                    val chatConversion = obj as ChatConversion
                    val prefs: SharedPreferences = UserSession.prefs
                    // Opening a conversation needs a signed-in user; otherwise the sign-in screen
                    // opens instead.
                    if (!UserSession.isSignedIn()) {
                        fragment.startActivity(Intent(fragment.activity, SignInActivity::class.java))
                    } else {
                        val intent = Intent(fragment.activity, ChatActivity::class.java)
                        intent.putExtra("is_new_chat", false)
                        intent.putExtra("title", chatConversion.chatbotName)
                        intent.putExtra("chat_bot_id", chatConversion.chatbotId)
                        val chatbotId = chatConversion.chatbotId
                        var ttsRole: String? = null
                        var category = 0
                        // Look up the bot's TTS role in the three bot categories, with a default voice
                        search@ while (true) {
                            if (category >= 3) {
                                ttsRole = "ja-JP-AoiNeural"
                                break
                            }
                            val it: Iterator<ChatBot?> = fragment.botViewModel.filterBotsByCategory(category).iterator()
                            while (true) {
                                if (it.hasNext()) {
                                    val chatBot = it.next()
                                    if (chatBot!!.id == chatbotId) {
                                        ttsRole = chatBot.ttsRole
                                        break@search
                                    }
                                } else break
                            }
                            category++
                        }
                        intent.putExtra("tts_role", ttsRole)
                        intent.putExtra("conversation_id", chatConversion.conversationId)
                        intent.putExtra("robot_avatar", chatConversion.chatbotAvatarUrl)
                        fragment.startActivity(intent)
                    }
                }

            5 ->                 if (!fragment.isDetached) {
                    val chatConversion = obj as ChatConversion
                    val activity = fragment.activity
                    // The confirmation dialog is shown only for a live activity, and ClickHandler
                    // is given this fragment and the conversation to delete.
                    if (activity != null && !ActivityDialogs.isActivityDestroyed(activity)) {
                        ActivityDialogs.showConfirmDialog(
                            activity,
                            fragment.getString(R.string.confirmation),
                            ClickHandler(fragment, chatConversion, 8)
                        )
                    }
                }

            6 ->                 if (!fragment.isDetached) {
                    val chatConversion = obj as ChatConversion
                    val conversationViewModel = fragment.conversationViewModel
                    val conversations = conversationViewModel.conversations
                    val size = conversations.size
                    var removedIndex = 0
                    // The loop keeps the last index whose conversationId matches. remove() then
                    // matches by equals, and the adapter is notified only if something was
                    // actually removed.
                    for (index in 0 until size) {
                        val item = conversations[index]
                        if (item.conversationId == chatConversion.conversationId) {
                            removedIndex = index
                        }
                    }
                    if (conversations.remove(chatConversion)) {
                        conversationViewModel.adapter.notifyItemRemoved(removedIndex)
                    }
                }

            else ->                 if (!fragment.isDetached) {
                    // Reached by selector 7 from loadingState and by any other unlisted selector;
                    // the value must be a Boolean, or the cast throws.
                    val showLoading = (obj as Boolean)
                    if (showLoading) {
                        fragment.loadingDialog.show()
                    } else {
                        fragment.loadingDialog.hide()
                    }
                }
        }
        return Unit
    }
}
