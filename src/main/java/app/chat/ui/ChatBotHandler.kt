/*
 * Turns chat bot results from the view model into navigation or an error toast for
 * ChatTabsFragment. ChatBotHandler is a one-argument callback that holds the fragment and an
 * integer type. Type 0 takes a bot and opens a chat screen, and any other type shows a toast.
 * Signed-out users are sent to sign-in instead of a chat.
 */
package app.chat.ui

import android.content.Intent
import android.util.Log
import app.feedback.OnceConsumer
import app.purchase2.UserSession
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.lib.ToastMessage
import com.galsatra.easyjapanese.model.chat.ChatBot
import com.galsatra.easyjapanese.ui.chat.ChatActivity
import com.galsatra.easyjapanese.ui.chat.ChatOpeningActivity
import com.galsatra.easyjapanese.ui.signin.SignInActivity

/**
 * Does nothing once the fragment is detached, or when consume() returns null.
 */
fun ChatTabsFragment.consumeBotAndStartPageActivity(o: OnceConsumer) {
    if (this.isDetached) {
        return
    }
    (o.consume() as ChatBot?)?.let { b ->

        if (UserSession.isSignedIn()) {
            // With two or more openings, the picker screen gets the whole bot. With zero or one,
            // chat starts directly, and opening_id is added only when exactly one opening exists.
            if (b.opening.size > 1) {
                val intent = Intent(activity, ChatOpeningActivity::class.java)
                intent.putExtra("chat_bot", b)
                this.startActivity(intent)
            } else {
                val intent = Intent(activity, ChatActivity::class.java)
                intent.putExtra("is_new_chat", true)
                intent.putExtra("chat_bot_id", b.id)
                intent.putExtra("tts_role", b.ttsRole)
                intent.putExtra("title", b.name)
                intent.putExtra("robot_avatar", b.avatarUrl)
                if (b.opening.isNotEmpty()) {
                    intent.putExtra("opening_id", b.opening[0].id)
                }
                this.startActivity(intent)
            }

        } else {
            val intent = Intent(activity, SignInActivity::class.java)
            this.startActivity(intent)
        }
    }
}

/**
 * The toast uses the application context, so showing it does not go through the fragment's
 * activity.
 */
fun ChatTabsFragment.handleErrorHappened(o: Int) {
    Log.e("o", "Error happened!")

    if (isDetached) {
        return
    }
    ToastMessage.create(o).show(MyApplication.instance.getContext())
}

/**
 * Type 0 expects an OnceConsumer and every other type an Int. An argument of another class throws
 * ClassCastException at the cast.
 */
class ChatBotHandler(private val fragment: ChatTabsFragment, private val type: Int) :
    (Any?) -> Unit {

    override fun invoke(o: Any?) {
        return when (type) {
            0 -> fragment.consumeBotAndStartPageActivity(o as OnceConsumer)
            else -> fragment.handleErrorHappened(o as Int)
        }
    }
}
