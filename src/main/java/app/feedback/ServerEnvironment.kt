/*
 * Enumerates the selectable servers and derives from each its base URL, per-service paths, auth
 * endpoint, and the icon and title used to show it. Every path is built from basePath. LOCAL
 * reaches services on separate loopback ports, while DEV and PRODUCTION use one host with a
 * subdirectory per service.
 */
package app.feedback

import app.purchase2.ResourceRepository
import com.galsatra.easyjapanese.R

enum class ServerEnvironment {
    LOCAL, // use local server
    DEV, // use dev server
    PRODUCTION, // use production server
    ;

    val basePath: String
        get() {
            return when (this) {
                LOCAL -> "http://127.0.0.1"
                DEV -> "https://beta-api.service.example"
                PRODUCTION -> {
                    val preferences = ResourceRepository.preferences
                    // The PRODUCTION host is chosen on every read: region "CDN" gives the dapi
                    // host, and any other region or null gives the api host.
                    if (ResourceRepository.region == "CDN") {  // cdn
                        "https://dapi.service.example"
                    } else
                        "https://api.service.example"
                }
            }
        }

    val imageResource: Int
        get() {
            return when (this) {
                LOCAL -> R.drawable.server_local
                DEV -> R.drawable.server_dev
                PRODUCTION -> R.drawable.server_production
            }
        }

    val title: String
        get() {
            return when (this) {
                LOCAL -> "Local"
                DEV -> "Dev"
                PRODUCTION -> "Production"
            }
        }

    val appPath: String
        get() {
            return when (this) {
                LOCAL -> "$basePath:8080/"
                DEV, PRODUCTION -> "$basePath/app/"
            }
        }

    val dictionaryPath: String
        get() {
            return when (this) {
                LOCAL -> "$basePath:8082/"
                DEV, PRODUCTION -> "$basePath/dictionary/"
            }
        }

    val gptPath: String
        get() {
            return when (this) {
                LOCAL -> "$basePath:8082/"
                DEV, PRODUCTION -> "$basePath/gpt/api/"
            }
        }

    val plutoAppId: String
        get() = "YOUR_PLUTO_APP_ID"

    val plutoPath: String
        get() {
            return when (this) {
                // LOCAL and DEV both authenticate against the beta auth host.
                LOCAL, DEV -> "https://beta-auth.service.example/"
                PRODUCTION -> "https://auth.service.example/"
            }
        }

    val description: String
        get() {
            return "appPath = $appPath" +
                    "\ndictionaryPath $dictionaryPath" +
                    "\nplutoPath $plutoPath" +
                    "\nplutoAppId = $plutoAppId"
        }

    companion object {
        /**
         * Lists the constants in declaration order, the same order as values().
         */
        @JvmField
        val all: List<ServerEnvironment> = listOf(LOCAL, DEV, PRODUCTION)
    }
}
