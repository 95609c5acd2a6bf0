/*
 * Callbacks for ChatOpeningActivity, chosen by ChatOpeningHandler's integer type. They start a
 * chat with a picked opening, redraw the action row, show an error toast, open the quota screen,
 * or re-request the authorization header after a membership change. Each one first returns without
 * effect if the activity is already destroyed.
 */
package app.chat.ui

import android.content.Intent
import android.util.Log
import app.binding.ActivityDialogs
import com.galsatra.easyjapanese.lib.ToastMessage
import com.galsatra.easyjapanese.model.chat.ChatQuota
import com.galsatra.easyjapanese.model.user.MemberShip
import com.galsatra.easyjapanese.ui.chat.ChatActivity
import com.galsatra.easyjapanese.ui.chat.ChatOpeningActivity
import com.galsatra.easyjapanese.ui.chat.ChatQuotaActivity

/**
 * position indexes mViewModel.chatBot.opening and throws IndexOutOfBoundsException if it is out of
 * range. finish() closes the opening picker, so going back from the chat skips it.
 */
fun ChatOpeningActivity.getPositionAndStartChatActivity(position: Int) {
    if (ActivityDialogs.isActivityDestroyed(this)) {
        return
    }

    val intent = Intent(this, ChatActivity::class.java)
    intent.putExtra(
        "is_new_chat", true
    )
    intent.putExtra("title", mViewModel.chatBot.name)
    intent.putExtra("chat_bot_id", mViewModel.chatBot.id)
    intent.putExtra("tts_role", mViewModel.chatBot.ttsRole)
    intent.putExtra("opening_id", mViewModel.chatBot.opening[position].id)
    intent.putExtra("robot_avatar", mViewModel.chatBot.avatarUrl)
    this.startActivity(intent)
    this.finish()
}

/**
 * Redraws only item 0 of the actions adapter.
 */
fun ChatOpeningActivity.getQuotaAndSetupActions(quota: ChatQuota) {
    if (ActivityDialogs.isActivityDestroyed(this)) {
        return
    }

    mViewModel.actions.notifyItemChanged(0)
}

fun ChatOpeningActivity.handleErrorHappened(message: Int) {
    if (ActivityDialogs.isActivityDestroyed(this)) {
        return
    }

    Log.e("ChatOpeningActivity", "Error happened!")
    ToastMessage.create(message).show(this)
}

/**
 * The current value of mViewModel.isLoading is sent as the "chat_quota" extra. When that value is
 * null, no screen starts.
 */
fun ChatOpeningActivity.shouldGoToQuota(o: Unit) {
    if (ActivityDialogs.isActivityDestroyed(this)) {
        return
    }

    mViewModel.isLoading.value?.let {
        val intent = Intent(this, ChatQuotaActivity::class.java)
        intent.putExtra("chat_quota", it)
        this.startActivity(intent)
    }
}

fun ChatOpeningActivity.onMemberShipChanged(ship: MemberShip) {
    if (ActivityDialogs.isActivityDestroyed(this)) {
        return
    }

    mViewModel.requestAuthorizationHeader()
}

/**
 * The mapping is 0 to start chat (Int), 1 to quota (ChatQuota), 2 to error (Int), 3 to quota
 * screen (Unit), and any other type to membership change (MemberShip).
 */
class ChatOpeningHandler(private val activity: ChatOpeningActivity, private val type: Int) :
    (Any?) -> Unit {

    override fun invoke(o: Any?) {
        return when (type) {
            0 -> activity.getPositionAndStartChatActivity(o as Int)
            1 -> activity.getQuotaAndSetupActions(o as ChatQuota)
            2 -> activity.handleErrorHappened(o as Int)
            3 -> activity.shouldGoToQuota(o as Unit)
            else -> activity.onMemberShipChanged(o as MemberShip)
        }
    }
}
