package app.listening

import android.content.SharedPreferences
import app.feedback.ServerConfig

/** The listening settings sheet's name for the app's preferences (ServerConfig.prefs). */
val ServerConfig.preferences: SharedPreferences
    get() = prefs
