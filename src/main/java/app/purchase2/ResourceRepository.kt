package app.purchase2

import android.content.SharedPreferences
import app.feedback.ServerConfig
import com.galsatra.easyjapanese.model.appinfo.Resource

/**
 * The server resources (hosts) the app info offers and the one the user selected. The selection
 * is kept in memory as [selectedId] and stored under "server_selected_resource"; [region] "CDN"
 * routes production calls to the CDN host (ServerEnvironment.basePath).
 */
object ResourceRepository {
    val preferences: SharedPreferences = ServerConfig.prefs

    val prefs: SharedPreferences
        get() = preferences

    /** The resources of the last app info (MainActivity's app info callback stores them). */
    var resourceList: List<Resource> = emptyList()

    var selectedId: String? = preferences.getString("server_selected_resource", null)

    val region: String?
        get() = selectedId

    fun resources(): List<Resource> = resourceList

    /** The first offered resource is the default one; "" before any app info arrived. */
    fun defaultSelectedIdentifier(): String = resourceList.firstOrNull()?.identifier ?: ""
}
