/*
 * Builds the listening settings sheet: a play-speed slider with a row of speed labels, two chip
 * groups, and switches for auto-play-next and the ding sound. The slider and each switch read
 * their starting value from stored preferences once, keep it in Compose state, and on a change
 * update that state, store the new value, then call onSettingChange with the ListeningOption that
 * changed. The slider hands this sequence to a NewsUiDispatcher that shares the speed state. The
 * chip groups get the same callback.
 */
package app.listening

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feedback.ServerConfig
import app.handlers.NewsUiDispatcher
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.listening.ListeningActivity
import kotlin.math.roundToInt

/**
 * Composable settings sheet, called as a function with the caller's ColumnScope. onSettingChange
 * receives the ListeningOption of the setting that was just changed.
 */
class ListeningSettingSheetContent(
    private val onSettingChange: (Any?) -> Any?,
    private val activity: ListeningActivity
) {
    /**
     * The opt-in is needed for WindowInsets.navigationBarsIgnoringVisibility, an experimental
     * layout API used by the bottom spacer.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The label row below reads indexes 0 to 9, so this list must hold at least ten entries or
        // that row throws IndexOutOfBoundsException.
        val speedLabels = VoicePlayer.speedLabels
        // The stored play speed is kept in steps of 0.2x
        val speed = remember {
            // The stored int is multiplied before the float division, so the default 5 gives 10 /
            // 10f = 1.0x and a stored 10 gives 2.0x. Because remember has no keys, preferences are
            // read only on the first composition.
            mutableFloatStateOf(ServerConfig.preferences.getInt("key_play_speed", 5) * 2 / 10f)
        }
        val sliderColors = SliderDefaults.colors(
            thumbColor = MaterialTheme.colorScheme.secondary,
            activeTrackColor = MaterialTheme.colorScheme.secondary,
            inactiveTrackColor = MaterialTheme.colorScheme.secondaryContainer
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.padding(8.dp),
                text = stringResource(id = R.string.news_play_speed),
                fontSize = 16.sp
            )
            // With a range of 0.2 to 2 and 8 steps, the slider snaps to 10 positions 0.2 apart.
            // These match the stored ints 1 to 10 and the ten labels below.
            Slider(
                value = speed.floatValue,
                // Sets the state, stores the speed and its label, then reports SPEED
                // (NewsUiDispatcher's speed branch).
                onValueChange = remember(activity) {
                    // Keyed on activity, so recompositions reuse the same listener, which holds
                    // the speed state. It is rebuilt only when the activity changes. The cast
                    // requires the dispatcher to be a (Float) -> Unit.
                    NewsUiDispatcher(onSettingChange, activity, speed)
                } as (Float) -> Unit,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp),
                valueRange = 0.2f..2f,
                steps = 8,
                colors = sliderColors
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp)
            ) {
                repeat(10) {
                    // The two end labels keep their natural width at the track ends. The eight
                    // middle labels share the remaining width equally and are centred, which
                    // spreads them under the inner slider stops.
                    if (it == 0 || it == 9) {
                        Text(speedLabels[it], fontSize = 12.sp)
                    } else {
                        Text(speedLabels[it], fontSize = 12.sp, modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
                    }

                }
            }

            // Both chip groups get the same activity and callback and differ only in isLoopTimes.
            ChipsView(activity = activity, isLoopTimes = false, onSettingChange)
            ChipsView(activity = activity, isLoopTimes = true, onSettingChange)

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier
                        .padding(8.dp)
                        .weight(1f),
                    text = stringResource(id = R.string.news_auto_play_next),
                    fontSize = 16.sp
                )
                // Defaults to true when the key is missing. After the first read, the switch shows
                // only this state, not the stored value.
                val autoPlayNext = remember {
                    mutableStateOf(ServerConfig.preferences.getBoolean("key_auto_play_next", true))
                }
                // The state is set first so the switch moves at once. The value is then written
                // with apply, which commits asynchronously, and only after that is AUTO_PLAY
                // reported.
                Switch(
                    checked = autoPlayNext.value,
                    onCheckedChange = {
                        autoPlayNext.value = it
                        ServerConfig.prefs.edit().putBoolean("key_auto_play_next", it).apply()
                        onSettingChange(ListeningOption.AUTO_PLAY)
                    },
                    modifier = Modifier.padding(8.dp)
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier
                        .padding(8.dp)
                        .weight(1f),
                    text = stringResource(id = R.string.news_need_play_ding),
                    fontSize = 16.sp
                )
                val needPlayDing = remember {
                    mutableStateOf(ServerConfig.preferences.getBoolean("key_need_play_ding", true))
                }
                // Follows the same sequence as the auto-play switch but reports DING.
                Switch(
                    checked = needPlayDing.value,
                    onCheckedChange = {
                        needPlayDing.value = it
                        ServerConfig.prefs.edit().putBoolean("key_need_play_ding", it).apply()
                        onSettingChange(ListeningOption.DING)
                    },
                    modifier = Modifier.padding(8.dp)
                )
            }
            // Adds bottom space equal to the navigation bar height even while the bar is hidden,
            // so the last switch row is never covered by it.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBarsIgnoringVisibility))
        }
    }
}
