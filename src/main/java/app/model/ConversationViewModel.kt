package app.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiServices
import app.feedback.OnceConsumer
import app.ui.adapter.BindingRowAdapter
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.chat.ChatConversationsApiResult
import com.galsatra.easyjapanese.model.chat.ChatConversion
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader
import java.text.SimpleDateFormat
import java.util.Locale
import retrofit2.Response

/**
 * The chat history page: the user's conversations, loaded PAGE_SIZE at a time, and the events its
 * rows send (open, delete request, removal after a delete).
 */
class ConversationViewModel : ViewModel() {
    companion object {
        const val PAGE_SIZE = 20
    }

    val conversations = ArrayList<ChatConversion>()
    val conversationsLiveData = MutableLiveData<ArrayList<ChatConversion>>()
    // A tapped row: the conversation to open.
    val selectedConversation = MutableLiveData<ChatConversion>()
    // A long-pressed row: the conversation to delete once confirmed.
    val deleteRequests = MutableLiveData<ChatConversion>()
    // A conversation the server deleted.
    val removedConversations = MutableLiveData<ChatConversion>()
    val errorLiveData = MutableLiveData<Int>()
    // Shows the loading dialog while a delete runs.
    val loadingState = MutableLiveData<Boolean>()
    val signInRequired = MutableLiveData<OnceConsumer>()
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    @JvmField
    val adapter = ConversationAdapter(this)

    // True while a page is being fetched.
    var isLoading = false
    // Pages loaded so far.
    var page = 0
    var hasMore = true

    /**
     * Fetches the next page, or the first one again when [refresh] is true. Nothing is fetched
     * while signed out.
     */
    fun loadConversations(refresh: Boolean) {
        isLoading = true
        val offset = if (refresh) 0 else page * PAGE_SIZE
        val pluto = Pluto.getInstance()
        if (pluto == null) {
            isLoading = false
            return
        }
        pluto.getAuthorizationHeader({ headers ->
            if (headers == null) {
                isLoading = false
            } else {
                ApiServices.enqueueWithCallback(
                    ApiServices.chatService.getChatConversations(PAGE_SIZE, offset, 0, headers)
                ) { result ->
                    @Suppress("UNCHECKED_CAST")
                    val response = result as Response<ChatConversationsApiResult>?
                    if (ApiServices.isBodyOk(response)) {
                        val data = response?.body()?.data ?: emptyList()
                        if (refresh) {
                            conversations.clear()
                            page = 0
                        }
                        conversations.addAll(data)
                        page++
                        hasMore = data.size >= PAGE_SIZE
                        conversationsLiveData.value = conversations
                    } else {
                        errorLiveData.value = R.string.tip_loading_error
                    }
                    isLoading = false
                }
            }
        }, Pluto.PlutoRequestHandler())
    }
}

/** The history rows (item_chat_history), each bound to the view model and its position. */
class ConversationAdapter(viewModel: ConversationViewModel) :
    BindingRowAdapter(viewModel, R.layout.item_chat_history, { viewModel.conversations.size })
