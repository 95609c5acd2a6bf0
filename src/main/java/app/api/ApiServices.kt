/*
 * Central access to the app's HTTP layer: one shared OkHttp client, three Retrofit instances and
 * the service interfaces, all resolved lazily through LazyProvider-backed holders, so nothing is
 * built until first used. The chat calls add a header to the caller's map, build their request and
 * pass the Call to enqueueWithCallback, which runs it asynchronously and reports the outcome to a
 * loosely typed callback. The remaining helpers inspect a finished Response, either by HTTP status
 * alone, by status plus an "ok" body, or by reading a numeric code from the error body.
 */
package app.api

import app.crash.TaggedHandler
import app.feedback.LazyProperty
import app.payment.LazyProvider
import com.galsatra.easyjapanese.model.base.BaseGptAPIResult
import com.galsatra.easyjapanese.model.chat.ChatQuotaApiResult
import com.galsatra.easyjapanese.model.chat.CreateConversationApiResult
import com.galsatra.easyjapanese.model.chat.SpeechTokenApiResult
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

internal object ApiServices {
    /**
     * A plain Kotlin lazy, unlike the LazyProperty holders below, so it is computed once on first
     * access and kept for the object's lifetime.
     */
    val okHttpClientLazy = lazy(LazyProvider(6))
    // The Retrofits carry the server environment's paths: rebuilt, like the services, when it changes (ServerConfig).
    private val appRetrofitProperty = LazyProperty(LazyProvider(19))
    private val dictionaryRetrofitProperty = LazyProperty(LazyProvider(20))
    private val chatRetrofitProperty = LazyProperty(LazyProvider(21))
    /**
     * Exposes the holder's Lazy rather than its value, so callers choose when construction
     * happens; getRestClient forces the app one.
     */
    val appRetrofitLazy get() = appRetrofitProperty.lazyValue
    val dictionaryRetrofitLazy get() = dictionaryRetrofitProperty.lazyValue
    val chatRetrofitLazy get() = chatRetrofitProperty.lazyValue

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

    // The services read as properties
    val metadataService: MetadataService get() = mMetadataService
    val chatService: ChatService @JvmName("chatService") get() = mChatService
    val translateService: TranslateService get() = mTranslateService
    val videoService: VideoService get() = mVideoService
    val redeemService: RedeemService get() = mRedeemService
    val noticeService: NoticeService get() = mNoticeService
    val dictionaryService: DictionaryService get() = mDictionaryService

    @Suppress("UNCHECKED_CAST")
    fun <T> enqueueWithCallback(call: Call<T>, callback: (Any?) -> Any?) {
        // The unchecked cast lets a single TaggedHandler stand in as Callback<T> for any response
        // type; enqueue returns at once and the callback fires later, when the call completes or
        // fails.
        call.enqueue(TaggedHandler(callback, 3) as Callback<T>)
    }

    /**
     * Same behaviour as enqueueWithCallback under a shorter name.
     */
    fun <T> enqueue(call: Call<T>, callback: (Any?) -> Any?) = enqueueWithCallback(call, callback)

    /**
     * headers must really be a HashMap: it is cast and gets the suppress-status header added in
     * place, so the caller's map keeps it afterwards.
     */
    fun createConversation(
        chatbotId: Int,
        openingId: Int?,
        openingString: String?,
        headers: Map<String, String>,
        callback: (Any?) -> Any?
    ) {
        // Ask the server not to answer with an error status code
        (headers as HashMap<String, String>)["x-suppress-status-code"] = "true"
        // chatbot_id is always sent, while opening_id and opening_string are sent only when
        // non-null; for example (7, null, "hi") sends chatbot_id and opening_string but no
        // opening_id key.
        val builder = JSONObject()
        builder.put("chatbot_id", chatbotId)
        if (openingId != null) {
            builder.put("opening_id", openingId)
        }
        if (openingString != null) {
            builder.put("opening_string", openingString)
        }
        val service = getChatService()
        val body = builder.toString()
        // If toMediaType rejects the string, contentType stays null and the body is sent with no
        // content type instead of failing.
        var contentType: MediaType? = null
        try {
            contentType = "application/json".toMediaType()
        } catch (e: IllegalArgumentException) {
        }
        val call: Call<CreateConversationApiResult> =
            service.createConversation(body.toRequestBody(contentType), headers)
        enqueueWithCallback(call, callback)
    }

    /**
     * Same in-place header rule as createConversation; this request carries headers only, no body.
     */
    fun fetchSpeechToken(headers: Map<String, String>, callback: (Any?) -> Any?) {
        (headers as HashMap<String, String>)["x-suppress-status-code"] = "true"
        val call: Call<SpeechTokenApiResult> = getChatService().getSpeechToken(headers)
        enqueueWithCallback(call, callback)
    }

    fun fetchChatQuota(headers: Map<String, String>, callback: (Any?) -> Any?) {
        (headers as HashMap<String, String>)["x-suppress-status-code"] = "true"
        val call: Call<ChatQuotaApiResult> = getChatService().getChatQuota(headers)
        enqueueWithCallback(call, callback)
    }

    // Reads the "error" field of the error body, -1 when missing or unreadable
    fun getErrorCode(response: Response<*>?): Int {
        if (response != null) {
            // string() consumes the body, so this response's error body can't be read again
            // afterwards.
            val errorBody = response.errorBody()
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

    /**
     * Forces the app Retrofit and casts its value; getAppSettings returns this same instance.
     */
    fun getRestClient(): Retrofit = appRetrofitLazy.value as Retrofit

    fun getAppSettings(): Retrofit = getRestClient()

    fun getChatService(): ChatService = mChatService

    fun getFavoriteService(): FavoriteService = mFavoriteService

    fun getNewsService(): NewsService = mNewsService

    fun getPodcastService(): PodcastService = mPodcastService

    fun getPurchaseService(): PurchaseService = mPurchaseService

    fun getUserService(): UserService = mUserService

    fun isBodyOk(response: Response<*>?): Boolean {
        // Both conditions must hold: a 2xx status and a BaseGptAPIResult body whose status is
        // exactly "ok". A null body gives false, and a body of another type fails at the cast.
        if (response != null && response.raw().isSuccessful) {
            val result = response.body() as BaseGptAPIResult?
            if (result != null) {
                return result.status == "ok"
            }
        }
        return false
    }

    /**
     * Checks only the HTTP code (200 to 299), not the body, so a 200 whose body reports an error
     * still counts as successful.
     */
    fun isResponseSuccessful(response: Response<*>?): Boolean =
        response != null && response.raw().isSuccessful
}
