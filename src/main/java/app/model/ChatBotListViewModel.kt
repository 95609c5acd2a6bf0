package app.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.ChatBotTab
import app.feedback.OnceConsumer
import com.galsatra.easyjapanese.model.chat.ChatBot

class ChatBotListViewModel : ViewModel() {
    /**
     * One tab per page of the chat tab: category indexes 0 to 2, the same indexes
     * filterBotsByCategory accepts, then 3 for the history page (which lists no bots).
     */
    @JvmField
    val tabs = Array(4) {
        ChatBotTab(this, it)
    }

    @JvmField
    val bots = ArrayList<ChatBot>()
    val botsLiveData = MutableLiveData<List<ChatBot>>()
    // A tapped bot, wrapped in OnceConsumer.
    @JvmField
    val liveData = MutableLiveData<OnceConsumer>()
    val errorLiveData = MutableLiveData<Int>()

    fun filterBotsByCategory(categoryIndex: Int): ArrayList<ChatBot> {
        val type: String = when (categoryIndex) {
            0 -> "evangelion"
            1 -> "gundam"
            2 -> "atom"
            else -> ""
        }
        // Returns a new list and leaves bots unchanged; matches keep their order in bots.
        val filteredList = ArrayList<ChatBot>()
        for (bot in bots) {
            if (bot.type == type) {
                filteredList.add(bot)
            }
        }
        return filteredList
    }
}
