/*
 * Supplies lazily built shared objects through one zero-argument function class, where the integer
 * kind picks the branch. Kinds 0 and 4 to 21 build and return an object: an IO coroutine scope,
 * empty LiveData holders, an OkHttp client, Retrofit service proxies or Retrofit instances bound
 * to ServerConfig paths. Kinds 1 to 3 and the fallback branch change UserSession or sheetVisible
 * state and return Unit, and kind 22 does nothing. Callers must cast the Any? result to the type
 * their kind produces.
 */
package app.payment

import app.api.ApiServices
import app.api.ChatApi
import app.api.DictionaryApi
import app.api.FavoriteApi
import app.api.NewsApi
import app.api.NoticeApi
import app.api.AppMetadataApi
import app.api.PodcastApi
import app.api.PurchaseApi
import app.api.RedeemApi
import app.api.TranslateApi
import app.api.UserApi
import app.api.VideoApi
import app.feedback.HelpSource
import app.feedback.ServerConfig
import app.listening.sheetVisible
import app.purchase2.UserSession
import com.galsatra.easyjapanese.ui.listening.ListeningActivity
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.MutableLiveData
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// Shared zero-argument initializer; [kind] selects which value is produced.
class LazyProvider(val kind: Int) : () -> Any? {

    /**
     * Maps to kind 23, which no branch lists, so invoking it runs the else branch and sets
     * sheetVisible to false.
     */
    constructor(activity: ListeningActivity) : this(23)

    override fun invoke(): Any? {
        when (kind) {
            0 -> return CoroutineScope(Dispatchers.IO)
            // Kind 1 hides the user-id editor and kind 2 shows it. Both return Unit.
            1 -> {
                val prefs = UserSession.prefs
                UserSession.showEditUserId.value = false
                return Unit
            }
            2 -> {
                UserSession.showEditUserId.value = true
                return Unit
            }
            3 -> {
                UserSession.fetchUserInfo(null)
                return Unit
            }
            // Kinds 4 and 5 return new, empty LiveData holders with no initial value, so observers
            // are not called until a value is set.
            4 -> return MutableLiveData<ArrayList<Any?>>()
            5 -> return MutableLiveData<HashSet<String>>()
            6 -> {
                val builder = OkHttpClient.Builder()
                val unit = TimeUnit.SECONDS
                // 30 seconds becomes 30000 ms, which passes both checks: the value must fit in an
                // Int and must be non-zero.
                val toMillis = unit.toMillis(30L)
                if (toMillis > 2147483647L) {
                    val s = "timeout" + " too large"
                    throw IllegalArgumentException(s.toString())
                }
                if (toMillis == 0L) {
                    val s = "timeout" + " too small"
                    throw IllegalArgumentException(s.toString())
                }
                // Only the connect timeout is set. Read, write and call timeouts keep OkHttp's
                // defaults.
                builder.connectTimeout(toMillis, TimeUnit.MILLISECONDS)
                return builder.build()
            }
            // Most services come from the single instance returned by getAppSettings(). Kinds 9
            // and 16 use dictionaryRetrofitLazy and chatRetrofitLazy instead.
            7 -> return ApiServices.getAppSettings().create(NewsApi::class.java) as NewsApi
            8 -> return ApiServices.getAppSettings().create(FavoriteApi::class.java) as FavoriteApi
            9 -> {
                // Takes the dictionary-specific Retrofit from its holder. The cast throws
                // ClassCastException if the holder yields another type.
                val value = ApiServices.dictionaryRetrofitLazy.value
                return (value as Retrofit).create(DictionaryApi::class.java) as DictionaryApi
            }
            10 -> return ApiServices.getAppSettings().create(NoticeApi::class.java) as NoticeApi
            11 -> return ApiServices.getAppSettings().create(AppMetadataApi::class.java) as AppMetadataApi
            12 -> return ApiServices.getAppSettings().create(UserApi::class.java) as UserApi
            13 -> return ApiServices.getAppSettings().create(PurchaseApi::class.java) as PurchaseApi
            14 -> return ApiServices.getAppSettings().create(VideoApi::class.java) as VideoApi
            15 -> return ApiServices.getAppSettings().create(RedeemApi::class.java) as RedeemApi
            16 -> {
                val value = ApiServices.chatRetrofitLazy.value
                return (value as Retrofit).create(ChatApi::class.java) as ChatApi
            }
            17 -> return ApiServices.getAppSettings().create(TranslateApi::class.java) as TranslateApi
            18 -> return ApiServices.getAppSettings().create(PodcastApi::class.java) as PodcastApi
            19 -> {
                // Kinds 19 to 21 differ only in the HelpSource used for the base path. All three
                // reuse the client from okHttpClientLazy.
                val builder = Retrofit.Builder()
                val gsonBuilder = GsonBuilder()
                // serializeNulls writes null fields as JSON null instead of omitting them from
                // request bodies.
                gsonBuilder.serializeNulls()
                builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                val prefs = ServerConfig.prefs
                // Retrofit rejects a base URL that does not end in '/', so the configured path
                // must end with one or this call throws IllegalArgumentException.
                builder.baseUrl(ServerConfig.getServerPath(HelpSource.APP))
                val value = ApiServices.okHttpClientLazy.value as OkHttpClient?
                Objects.requireNonNull(value, "client == null")
                // requireNonNull above throws NullPointerException with the message "client ==
                // null" before the !! is reached, so a missing client fails here.
                builder.client(value!!)
                return builder.build()
            }
            20 -> {
                val builder = Retrofit.Builder()
                val gsonBuilder = GsonBuilder()
                gsonBuilder.serializeNulls()
                builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                val prefs = ServerConfig.prefs
                // Same setup as kind 19, pointed at the DICTIONARY help path.
                builder.baseUrl(ServerConfig.getServerPath(HelpSource.DICTIONARY))
                val value = ApiServices.okHttpClientLazy.value as OkHttpClient?
                Objects.requireNonNull(value, "client == null")
                builder.client(value!!)
                return builder.build()
            }
            21 -> {
                val builder = Retrofit.Builder()
                val gsonBuilder = GsonBuilder()
                gsonBuilder.serializeNulls()
                builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                val prefs = ServerConfig.prefs
                builder.baseUrl(ServerConfig.getServerPath(HelpSource.GPT))
                val value = ApiServices.okHttpClientLazy.value as OkHttpClient?
                Objects.requireNonNull(value, "client == null")
                builder.client(value!!)
                return builder.build()
            }
            // Kind 22 is a no-op that returns Unit.
            22 -> {
            }
            else -> {
                // Reached by kind 23 and by any unlisted kind, including negatives. It hides the
                // listening sheet.
                sheetVisible.value = false
            }
        }
        return Unit
    }
}
