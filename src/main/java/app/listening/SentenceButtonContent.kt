package app.listening

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.listening.ListeningActivity

/** Content lambda for sentence text */
fun SentenceButtonContent(activity: ListeningActivity): @Composable RowScope.() -> Unit = {
    Text(
        text =
            stringResource(
                R.string.format_playback_settings,
                ListeningSettingsState.playSpeedState.value,
                ListeningSettingsState.loopTimesState.value,
                ListeningSettingsState.waitTimeState.value,
            ),
    )
}
