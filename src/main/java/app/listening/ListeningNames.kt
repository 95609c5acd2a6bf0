package app.listening

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/*
 * Names the listening screen's files use for members that stand under other names: the view
 * model's UI state, the shared repeat flag, the play speed labels, and the sentence text view.
 */

/** The current UI state (ListeningViewModel.currentUiState). */
fun ListeningViewModel.getUiState(): ListeningUiState = currentUiState

/** The UI state's holder (ListeningViewModel.uiState). */
val ListeningViewModel.mutableUiState: MutableState<ListeningUiState>
    get() = uiState

/** The load state of the held UI state (ListeningUiState.loadingStatus). */
val MutableState<ListeningUiState>.loadState: LoadState
    get() = value.loadingStatus

/** The shared listening flags. */
object ListeningState {
    /** While true the sentence is hidden (the top-level isRepeating). */
    val isRepeating: MutableState<Boolean>
        get() = app.listening.isRepeating
}

/** The play speed labels (VoicePlayer.speedLabels). */
object SpeedOptions {
    val speedLabels: Array<String>
        get() = VoicePlayer.speedLabels
}

/** A sentence with its furigana, coloured: the text, the ruby and the underline. */
@Composable
fun AnnotationText(text: String, ruby: String, textColor: Color, rubyColor: Color, underlineColor: Color) {
    AnnotationTextView(
        text = text,
        furigana = ruby,
        endColor = underlineColor,
        middleColor = rubyColor,
        startColor = textColor
    )
}
