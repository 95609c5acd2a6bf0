package app.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.ChatQuotaLoader
import com.galsatra.easyjapanese.model.chat.ChatBot
import com.galsatra.easyjapanese.model.chat.ChatQuota
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader

class ChatBotViewModel : ViewModel() {
    lateinit var chatBot: ChatBot
    var quota: ChatQuota? = null

    @JvmField
    val actions = ChatQuotaLoader(this)

    // The current quota, once loaded or passed in.
    val isLoading = MutableLiveData<ChatQuota>()
    // A failed quota request: the message's string id.
    val authorizationHeader = MutableLiveData<Int>()
    // A picked opening: its position in chatBot.opening.
    val errorMessage = MutableLiveData<Int>()
    // The header's quota button: open the quota screen.
    val messages = MutableLiveData<Unit>()
    // The quota screen's buy button: open the purchase screen.
    val quotaLiveData = MutableLiveData<Unit>()

    /**
     * Nothing is requested when Pluto.getInstance() returns null; otherwise the result goes to
     * AuthCallback with step 0.
     */
    fun requestAuthorizationHeader() {
        Pluto.getInstance()?.getAuthorizationHeader(
            AuthCallback(this, 0),
            Pluto.PlutoRequestHandler()
        )
    }

}
