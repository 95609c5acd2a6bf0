package app.api

import app.callback.ValueCallback
import app.feedback.LazyProperty
import app.crash.TaggedHandler
import app.http.MediaType
import app.http.util.MediaTypes
import app.json.JsonBuilder
import app.network.ApiResponse
import app.network.HttpCall
import app.network.RestClient
import app.payment.LazyProvider
import app.util.DimensionUtils
import com.google.common.util.concurrent.s_2
import com.galsatra.easyjapanese.model.base.BaseGptAPIResult
import com.galsatra.easyjapanese.model.chat.ChatQuotaApiResult
import com.galsatra.easyjapanese.model.chat.CreateConversationApiResult
import com.galsatra.easyjapanese.model.chat.SpeechTokenApiResult
import org.json.JSONObject

internal object ApiServices {
    val sharedLazyOne = s_2.p(LazyProvider(6))
    val appSettingsLazy = s_2.p(LazyProvider(19))
    val sharedLazyTwo = s_2.p(LazyProvider(20))
    val sharedLazyThree = s_2.p(LazyProvider(21))

    // Service instances, each created on first access
    private val mNewsService: NewsService by LazyProperty(LazyProvider(7))
    private val mFavoriteService: FavoriteService by LazyProperty(LazyProvider(8))
    private val mDictionaryService: DictionaryService by LazyProperty(LazyProvider(9))
    private val mNoticeService: NoticeService by LazyProperty(LazyProvider(10))
    private val mMetadataService: MetadataService by LazyProperty(LazyProvider(11))
    private val mUserService: UserService by LazyProperty(LazyProvider(12))
    private val mPurchaseService: PurchaseService by LazyProperty(LazyProvider(13))
    private val mVideoService: VideoService by LazyProperty(LazyProvider(14))
    private val mRedeemService: RedeemService by LazyProperty(LazyProvider(15))
    private val mChatService: ChatService by LazyProperty(LazyProvider(16))
    private val mTranslateService: TranslateService by LazyProperty(LazyProvider(17))
    private val mPodcastService: PodcastService by LazyProperty(LazyProvider(18))

    /**
     * The call runs asynchronously; the callback is wrapped in TaggedHandler rather than passed to
     * enqueue directly.
     */
    fun <T> HttpCall<T>.enqueueWithCallback(callback: ValueCallback<T>) {
        this.enqueue(TaggedHandler(callback, 3))
    }

    /**
     * Same header rule as the other chat calls: the map passed in must be a HashMap and is
     * modified.
     */
    fun createConversation(
        chatbotId: Int,
        openingId: Int?,
        openingString: String?,
        headers: Map<String, String>,
        callback: ValueCallback<CreateConversationApiResult>
    ) {
        // Ask the server not to answer with an error status code
        (headers as HashMap<String, String>)["x-suppress-status-code"] = "true"
        val builder = JsonBuilder()
        builder.putInt("chatbot_id", chatbotId)
        // Optional fields are left out of the JSON entirely rather than sent as null.
        if (openingId != null) {
            builder.putInt("opening_id", openingId)
        }
        if (openingString != null) {
            builder.putString("opening_string", openingString)
        }
        val service = getChatService()
        val body = builder.toString()
        var contentType: MediaType? = null
        // If parsing fails, contentType stays null and the body is still sent, just without a
        // media type.
        try {
            contentType = MediaTypes.parse("application/json")
        } catch (e: IllegalArgumentException) {
        }
        val call: HttpCall<CreateConversationApiResult> =
            service.createConversation(DimensionUtils.createRequestBody(body, contentType), headers)
        call.enqueueWithCallback(callback)
    }

    /**
     * Chat calls require headers to be a mutable HashMap, or the cast throws ClassCastException.
     * The caller's map is changed in place and keeps the added header afterwards.
     */
    fun fetchSpeechToken(headers: Map<String, String>, callback: ValueCallback<SpeechTokenApiResult>) {
        (headers as HashMap<String, String>)["x-suppress-status-code"] = "true"
        val call: HttpCall<SpeechTokenApiResult> = getChatService().getSpeechToken(headers)
        call.enqueueWithCallback(callback)
    }

    fun fetchChatQuota(headers: Map<String, String>, callback: ValueCallback<ChatQuotaApiResult>) {
        (headers as HashMap<String, String>)["x-suppress-status-code"] = "true"
        val call: HttpCall<ChatQuotaApiResult> = getChatService().getChatQuota(headers)
        call.enqueueWithCallback(callback)
    }

    // Reads the "error" field of the error body, -1 when missing or unreadable
    fun getErrorCode(response: ApiResponse<*>?): Int {
        if (response != null) {
            val errorBody = response.errorBody
            if (errorBody != null) {
                return try {
                    JSONObject(errorBody.string()).getInt("error")
                } catch (e: Exception) {
                    e.printStackTrace()
                    -1
                }
            }
        }
        return -1
    }

    fun getRestClient(): RestClient = appSettingsLazy.value

    fun getChatService(): ChatService = mChatService

    fun getFavoriteService(): FavoriteService = mFavoriteService

    fun getNewsService(): NewsService = mNewsService

    fun getPodcastService(): PodcastService = mPodcastService

    fun getPurchaseService(): PurchaseService = mPurchaseService

    fun getUserService(): UserService = mUserService

    /**
     * True only when the HTTP status is successful and the body's status is exactly "ok"; a null
     * response or body gives false. A non-null body must be a BaseGptAPIResult, or the cast
     * throws.
     */
    fun isBodyOk(response: ApiResponse<*>?): Boolean {
        if (response != null && response.raw.isSuccessful) {
            val result = response.body as BaseGptAPIResult?
            if (result != null) {
                return result.status == "ok"
            }
        }
        return false
    }

    /**
     * Checks the HTTP status only, not the body contents.
     */
    fun isResponseSuccessful(response: ApiResponse<*>?): Boolean =
        response != null && response.raw.isSuccessful
}
