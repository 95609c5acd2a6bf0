/*
 * Renders a row of five icon buttons, and each one passes a fixed playback action constant to the
 * caller's onPlayControl callback, so the caller handles all playback. Equal-weight spacers
 * between the buttons share the row's spare width. Two top-level observable states, isPlaying and
 * isRepeating, are declared here as process-wide singletons, and any composable that reads them
 * recomposes when they change.
 */
package app.listening

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// 播放状态
@JvmField
val isPlaying = mutableStateOf(false)
@JvmField
val isRepeating = mutableStateOf(false)

@Composable
fun ListeningPlayControlView(onPlayControl: (PlaybackAction) -> Any?) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        IconButton(
            onClick = remember(onPlayControl) { {
                onPlayControl(PLAY_CONTROL_PLAYPAUSE)
            } },
            content = { ListeningPlayControlLambdas.playIconComposable(currentComposer, 0) }
        )

        // Four spacers of weight 1 split the leftover width equally; for example, 40dp of spare
        // width gives each gap 10dp.
        Spacer(Modifier.weight(1f))

        IconButton(
            onClick = remember(onPlayControl) { {
                onPlayControl(PLAY_CONTROL_STOP)
            } },
            content = { ListeningPlayControlLambdas.pauseIconComposable(currentComposer, 0) }
        )

        Spacer(Modifier.weight(1f))

        IconButton(
            onClick = remember(onPlayControl) { {
                onPlayControl(PLAY_CONTROL_REPLAY)
            } },
            content = { ListeningPlayControlLambdas.replayIconComposable(currentComposer, 0) }
        )

        Spacer(Modifier.weight(1f))

        IconButton(
            onClick = remember(onPlayControl) { {
                onPlayControl(PLAY_CONTROL_FORWARD)
            } },
            content = { ListeningPlayControlLambdas.forwardIconComposable(currentComposer, 0) }
        )

        Spacer(Modifier.weight(1f))

        IconButton(
            onClick = remember(onPlayControl) { {
                onPlayControl(PLAY_CONTROL_SPEED)
            } },
            content = { ListeningPlayControlLambdas.speedIconComposable(currentComposer, 0) }
        )
    }
}
