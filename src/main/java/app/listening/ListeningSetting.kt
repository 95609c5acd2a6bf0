/*
 * Holds the listening-settings UI and the lookups that turn a stored option index into a label, a
 * wait time or a playback speed. ChipsView reads the saved index from ServerConfig.prefs, draws
 * six chips and passes clicks to LoopWaitSettingAction. ListeningSettingSheet shows its content
 * only while the shared sheetVisible flag is true. The same 0 to 5 index feeds getLabelResId for
 * chip text and getWaitTimeMillis or the loop count elsewhere.
 */
package app.listening

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feedback.ServerConfig
import app.payment.LazyProvider
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.listening.ListeningActivity

/**
 * This is global snapshot state that ListeningSettingSheet reads on every composition, so writing
 * it from anywhere shows or hides the sheet.
 */
val sheetVisible = mutableStateOf(false)

@Composable
fun ChipsView(
    activity: ListeningActivity,
    isLoopTimes: Boolean,
    onSettingChange: (Any?) -> Any?
) {
    val prefs = ServerConfig.prefs
    // One composable serves both settings: the flag picks the preference key, its default index
    // and the section label.
    val prefKey = if (isLoopTimes) "key_loop_times" else "key_wait_time"
    val defaultValue = if (isLoopTimes) 5 else 2
    // The stored index is read only when this call first enters composition. After that, the chips
    // follow this state, which LoopWaitSettingAction receives along with the index.
    val selectedOption = remember { mutableIntStateOf(prefs.getInt(prefKey, defaultValue)) }
    val groupLabelResId =
        if (isLoopTimes) R.string.listening_setting_section_play_times else R.string.listening_setting_section_play_when
    Text(stringResource(id = groupLabelResId), fontSize = 16.sp, modifier = Modifier.padding(8.dp))
    for (row in 0..1) {
        Row(verticalAlignment = Alignment.Top) {
            for (col in 0..2) {
                // Two rows of three give indexes 0 to 5, matching the six cases in getLabelResId.
                // For example, row 1, col 2 gives 1 * 3 + 2 = 5.
                val optionIndex = row * 3 + col
                FilterChip(
                    selected = selectedOption.intValue == optionIndex,
                    onClick = remember(optionIndex, isLoopTimes, activity, onSettingChange) {
                        LoopWaitSettingAction(
                            optionIndex,
                            isLoopTimes,
                            activity,
                            onSettingChange,
                            selectedOption
                        )
                    },
                    label = { ChipLabel(isLoopTimes, optionIndex) },
                    modifier = Modifier
                        .weight(1f)
                        .padding(8.dp),
                    leadingIcon = if (selectedOption.intValue == optionIndex) {
                        { ListeningSettingLambdas.doneIconComposable(currentComposer, 0) }
                    } else null
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ListeningSettingSheet(activity: ListeningActivity, onSettingChanged: (Any?) -> Any?) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    if (sheetVisible.value) {
        ModalBottomSheet(
            onDismissRequest = remember(activity) { LazyProvider(activity) } as () -> Unit,
            sheetState = sheetState
        ) {
            ListeningSettingSheetContent(
                onSettingChange = onSettingChanged,
                activity = activity
            ).invoke(this)
        }
    }
}

/**
 * Maps a chip index to its string resource. Any index outside 0 to 5 leaves the result at 0, which
 * is not a valid resource id.
 */
fun getLabelResId(maxIndex: Int, isLoopTimes: Boolean): Int {
    var textResId = 0
    if (isLoopTimes) {
        when (maxIndex) {
            0 -> textResId = R.string.listening_setting_times_1
            1 -> textResId = R.string.listening_setting_times_2
            2 -> textResId = R.string.listening_setting_times_3
            3 -> textResId = R.string.listening_setting_times_4
            4 -> textResId = R.string.listening_setting_times_5
            5 -> textResId = R.string.listening_setting_times_unlimited
        }
    } else {
        when (maxIndex) {
            0 -> textResId = R.string.listening_setting_play_now
            1 -> textResId = R.string.listening_setting_wait_2
            2 -> textResId = R.string.listening_setting_wait_5
            3 -> textResId = R.string.listening_setting_wait_10
            4 -> textResId = R.string.listening_setting_wait_15
            5 -> textResId = R.string.listening_setting_wait_30
        }
    }
    return textResId
}

/**
 * Index 2, the default wait setting, gives 5000 ms. Any index outside 0 to 5 gives 0, the same as
 * playing at once.
 */
fun getWaitTimeMillis(index: Int): Long {
    var waitTimeMs = 0L
    when (index) {
        0 -> waitTimeMs = 0L // 立即播放
        1 -> waitTimeMs = 2000L // 2秒
        2 -> waitTimeMs = 5000L // 5秒
        3 -> waitTimeMs = 10000L // 10秒
        4 -> waitTimeMs = 15000L // 15秒
        5 -> waitTimeMs = 30000L // 30秒
    }
    return waitTimeMs;
}

/**
 * Indexes 1 to 4 slow playback in 0.2 steps and 6 to 10 speed it up. Index 0, index 5 and any
 * other index keep 1.0f, so the default index 5 plays at normal speed.
 */
fun getPlaySpeed(index: Int): Float {
    var playbackSpeed = 1.0f
    when (index) {
        1 -> playbackSpeed = 0.2f
        2 -> playbackSpeed = 0.4f
        3 -> playbackSpeed = 0.6f
        4 -> playbackSpeed = 0.8f
        6 -> playbackSpeed = 1.2f
        7 -> playbackSpeed = 1.4f
        8 -> playbackSpeed = 1.6f
        9 -> playbackSpeed = 1.8f
        10 -> playbackSpeed = 2.0f
    }
    return playbackSpeed
}
