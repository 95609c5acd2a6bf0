/*
 * Hosts a FuriganaTextView in Compose through AndroidView, sized to fill its space, with a factory
 * built from all five inputs and an updater built from the text and furigana alone.
 */
package app.listening

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import app.handlers.NewsUiDispatcher
import com.galsatra.easyjapanese.furigana.FuriganaTextView

@Composable
fun AnnotationTextView(text: String, furigana: String, endColor: Color, middleColor: Color, startColor: Color) {
    // Keyed on all five arguments, so new text or any new colour gives a new factory object; it
    // takes the colours as start, middle, end, the reverse of this function's parameter order.
    val viewFactory = remember(text, furigana, endColor, middleColor, startColor) {
        FuriganaViewFactory(startColor, middleColor, endColor, text, furigana)
    }
    // Keyed only on text and furigana, so a colour change alone keeps the same updater.
    val viewUpdater = remember(text, furigana) {
        NewsUiDispatcher(text, furigana)
    }
    // The merged updater returns Any; AndroidView ignores what update returns.
    @Suppress("UNCHECKED_CAST")
    AndroidView(
        factory = viewFactory,
        modifier = Modifier.fillMaxSize(),
        update = viewUpdater as (FuriganaTextView) -> Unit,
    )
}
