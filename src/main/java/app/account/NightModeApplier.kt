package app.account

import androidx.appcompat.app.AppCompatDelegate

/**
 * Switches the default night mode after a short delay.
 */
suspend fun NightModeApplier(mode: Int) {
    // Waits 260 ms before applying, because setDefaultNightMode can recreate running AppCompat
    // activities.
    kotlinx.coroutines.delay(260)
    AppCompatDelegate.setDefaultNightMode(mode)
}
