package app.listening

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of a sentence card's replay button: the sentence's number out of the count, e.g. 3/12. */
@Composable
fun ReplayButtonLabel(index: Int, playCount: Int) {
    Text("${index + 1}/$playCount")
}
