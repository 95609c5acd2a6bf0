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

    val actions = ChatQuotaLoader(this)

    val isLoading = MutableLiveData<Boolean>()
    val authorizationHeader = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    val messages = MutableLiveData<List<ChatBot>>()
    val quotaLiveData = MutableLiveData<ChatQuota>()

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
