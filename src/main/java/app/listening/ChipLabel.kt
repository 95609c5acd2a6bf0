package app.listening

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Label of one loop-times or wait-time chip, from the option index. */
@Composable
fun ChipLabel(isLoopTimes: Boolean, optionIndex: Int) {
    Text(stringResource(getLabelResId(optionIndex, isLoopTimes)))
}
