/*
 * Stores the chosen server environment in the default shared preferences and derives service base
 * paths and a language code from it. Each read goes back to the preferences, so a choice made with
 * setServerEnvironment is seen at once. Setting a choice also initialises Pluto with that
 * environment's auth path and app id and resets every LazyProperty queued in PendingQueues.
 */
package app.feedback

import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import app.account.DeferredAction
import app.api.ApiServices
import app.purchase2.ResourceRepository
import com.galsatra.easyjapanese.MyApplication
import com.mushare.plutosdk.Pluto
import java.util.Locale

object ServerConfig {

    @JvmField
    val prefs: SharedPreferences
    init {
        // MyApplication.context must already be set when this object is first accessed.
        val context = MyApplication.context
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun getServerPath(service: HelpSource): String {
        val environment = serverEnvironment
        val path = if (environment == null) ""
            else when (service) {
                    HelpSource.APP -> environment.appPath
                    HelpSource.GPT -> environment.gptPath
                    HelpSource.DICTIONARY -> environment.dictionaryPath
                }
        return path ?: ""
    }

    val serverEnvironment: ServerEnvironment?
        get() {
            val string = prefs.getString("ServerEnvironment", null)
            if (string == null) return null
            // A stored name that matches no constant makes valueOf throw IllegalArgumentException.
            return ServerEnvironment.valueOf(string)
        }

    fun setServerEnvironment(environment: ServerEnvironment?) {
        prefs.edit {
            // A null environment stores null, which removes the key so the getter returns null
            // again.
            putString("ServerEnvironment", environment?.toString())
        }

        val current = serverEnvironment
        // Reading back what was just stored, Pluto is only initialised when an environment is set.
        if (current != null) {
            val context = MyApplication.context
            val path = current.plutoPath
            val appId = current.plutoAppId
            Pluto.initialize(context, path, appId, false)
        }

        val apiServices = ApiServices
        val queue = PendingQueues.queue
        synchronized(queue) {
            // Recreate every pending lazy value so it is built again for the new environment
            queue.forEach { container ->
                container as LazyProperty
                container.lazyValue = lazy(DeferredAction(container, 4)) // queued again on its next use
            }
            PendingQueues.queue.clear()
        }

        Log.d("Server Env", environment?.description ?: "")
    }

    // The selected server resource (region); "CDN" routes production calls to the CDN host.
    val apiRoute: String?
        get() = ResourceRepository.region

    // Read as ServerConfig.languageCode and as ServerConfig.getLanguageCode().
    fun getLanguageCode(): String = languageCode

    val languageCode: String
        @JvmName("languageCode") get() {
            val locale = Locale.getDefault()
            val code = when (locale.language) {
                Locale.ENGLISH.language -> "en"
                Locale.JAPANESE.language -> "ja"
                // Chinese gives "zh" only with the CN country, so zh-TW or plain zh gives "zhT";
                // other languages fall back to "en".
                Locale.CHINESE.language -> if (locale.country == Locale.SIMPLIFIED_CHINESE.country) "zh" else "zhT"
                else -> "en"
            }
            return code
        }
}
