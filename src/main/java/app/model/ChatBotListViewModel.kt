package app.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.ChatBotTab
import com.galsatra.easyjapanese.model.chat.ChatBot

class ChatBotListViewModel : ViewModel() {
    /**
     * One tab per category index 0 to 2, the same indexes filterBotsByCategory accepts.
     */
    val tabs = Array(3) {
        ChatBotTab(this, it)
    }

    val bots = ArrayList<ChatBot>()
    val botsLiveData = MutableLiveData<List<ChatBot>>()
    val selectedBotLiveData = MutableLiveData<ChatBot>()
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
