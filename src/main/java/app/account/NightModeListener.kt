/*
 * Stores the switch state, then applies the mode in a coroutine in the fragment's lifecycleScope,
 * which is cancelled if the fragment is destroyed first.
 */
package app.account

import android.content.SharedPreferences
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** The night-mode switch: stores "NightMode" and applies it (NightModeApplier waits a moment). */
class NightModeListener(
    val preferences: SharedPreferences,
    val fragment: AccountSettingsFragment,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // apply() updates the preferences in memory at once and writes to disk in the background.
        preferences.edit().putBoolean("NightMode", isChecked).apply()
        val mode = if (isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        fragment.lifecycleScope.launch { NightModeApplier(mode) }
    }
}
