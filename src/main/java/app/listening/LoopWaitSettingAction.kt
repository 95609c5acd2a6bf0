/*
 * Handles a choice of loop count or wait time. It sets the shared count state, saves the value
 * under the matching preference key, refreshes the matching label in ListeningSettingsState and
 * reports LOOP or WAIT through onModeChanged.
 */
package app.listening

import androidx.compose.runtime.MutableIntState

import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.ui.listening.ListeningActivity
import app.feedback.ServerConfig

class LoopWaitSettingAction(
    private val selectedValue: Int,
    private val isLoopTimes: Boolean,
    private val activity: ListeningActivity,
    private val onModeChanged: (Any?) -> Any?,
    private val countState: MutableIntState
) : () -> Unit {
    override fun invoke() {
        countState.intValue = selectedValue
        val prefs = ServerConfig.prefs
        prefs.edit()
            .putInt(if (isLoopTimes) "key_loop_times" else "key_wait_time", countState.intValue)
            .apply()
        if (isLoopTimes) {
            // apply() updates the in-memory preferences at once, so reading the key back here
            // returns selectedValue and the default is not used.
            ListeningSettingsState.loopTimesState.value = MyApplication.instance.getString(
                getLabelResId(prefs.getInt("key_loop_times", 5), true)
            )
            onModeChanged(ListeningOption.LOOP)
        } else {
            ListeningSettingsState.waitTimeState.value = MyApplication.instance.getString(
                getLabelResId(prefs.getInt("key_wait_time", 2), false)
            )
            onModeChanged(ListeningOption.WAIT)
        }
    }
}
