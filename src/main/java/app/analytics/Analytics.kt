package app.analytics

import android.content.Context
import android.util.Log
import org.json.JSONObject

/**
 * The app's event tracker (also named tracking.EventTracker): records an event with its properties.
 * No analytics service is linked into this build, so events go to the log.
 */
class Analytics private constructor(val context: Context) {

    fun track(event: String, properties: JSONObject) {
        Log.i("Analytics", "$event $properties")
    }

    companion object {
        @Volatile
        private var instance: Analytics? = null

        @JvmStatic
        fun getInstance(context: Context): Analytics =
            instance ?: synchronized(this) {
                instance ?: Analytics(context.applicationContext ?: context).also { instance = it }
            }
    }
}
