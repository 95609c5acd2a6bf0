/*
 * Holds the listening screen's setting labels as Compose state seeded from stored preferences, and
 * provides the composable that wraps one sentence card in a themed Card. The three states are
 * computed once, when the object is first accessed. After that, LoopWaitSettingAction writes new
 * label strings into them, so composables reading them recompose.
 */
package app.listening

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.listening.ListeningActivity
import app.feedback.ServerConfig

object ListeningSettingsState {

    /**
     * The stored speed is one-based: the default 5 selects speedLabels[4] and a stored 1 selects
     * index 0, so a stored value outside 1..speedLabels.size throws when the object initializes.
     */
    val playSpeedState: MutableState<String> = mutableStateOf(
        SpeedOptions.speedLabels[ServerConfig.prefs.getInt("key_play_speed", 5) - 1]
    )
    val loopTimesState: MutableState<String> = mutableStateOf(
        MyApplication.instance.run {
            // The defaults 5 and 2 used for these keys match the ones LoopWaitSettingAction uses
            // when it rereads them, so the label shown before and after a change comes from the
            // same fallback.
            val value = ServerConfig.prefs.getInt("key_loop_times", 5)
            getString(getLabelResId(value, true))
        }
    )
    val waitTimeState: MutableState<String> = mutableStateOf(
        MyApplication.instance.run {
            val value = ServerConfig.prefs.getInt("key_wait_time", 2)
            getString(getLabelResId(value, false))
        }
    )

    @JvmStatic
    @Composable
    fun ListeningSentenceItem(
        activity: ListeningActivity,
        index: Int,
        playCount: Int,
        sentence: String,
        furigana: String,
        onIndexButtonPressed: (Int) -> Unit,
        onSettingButtonPressed: () -> Unit
    ) {
        Card(
            modifier = Modifier.fillMaxSize(),
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.color_card)),
            content = {
                ListeningSentenceCardContent(
                    sentence = sentence,
                    furigana = furigana,
                    onIndexButtonPressed = onIndexButtonPressed,
                    index = index,
                    onSettingButtonPressed = onSettingButtonPressed,
                    playCount = playCount,
                    activity = activity
                ).invoke(this)
            }
        )
    }
}
