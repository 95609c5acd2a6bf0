package androidx.navigation.ui

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.ui.ChatClickListener
import app.chat.ui.ConversationListFragment
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.chat.ChatActivity

/**
 * Chat listeners: kind 2 handles ChatActivity's header menu (menu_chat_header, opened from the
 * bot's avatar), kind 5 is the chat history's pull-to-refresh (ConversationListFragment).
 */
class b_2(private val target: Any, private val kind: Int) :
    PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = target as ChatActivity
        // The quota item opens the quota screen, as the quota label does.
        if (item.itemId == R.id.menu_chat_quota) {
            ChatClickListener(activity, 2).onClick(null as View?)
            return true
        }
        return false
    }

    override fun onRefresh() {
        // Reloads the first page of the history.
        (target as ConversationListFragment).conversationViewModel.loadConversations(true)
    }
}
