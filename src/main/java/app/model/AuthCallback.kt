package app.model

import app.api.ApiServices
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.chat.ChatQuotaApiResult
import retrofit2.Response

// step 0 requests the chat quota with the given headers, step 1 handles it
class AuthCallback(
    private val viewModel: ChatBotViewModel,
    private val step: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(params: Any?) {
        when (step) {
            0 -> {
                val headers = params as Map<String, String>? ?: hashMapOf()
                ApiServices.fetchChatQuota(headers, AuthCallback(viewModel, 1))
            }
            else -> {
                val response = params as Response<ChatQuotaApiResult>?
                if (ApiServices.isBodyOk(response)) {
                    // The quota is kept on the view model and posted to isLoading, which the
                    // screens read as the current quota.
                    response?.body()?.data?.let {
                        viewModel.quota = it
                        viewModel.isLoading.value = it
                    }
                } else {
                    viewModel.authorizationHeader.value = R.string.tip_loading_error
                }
            }
        }
    }
}
