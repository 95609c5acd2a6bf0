package app.listening

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.handlers.NewsUiDispatcher

@Composable
fun AnnotationTextView(text: String, furigana: String, endColor: Long, middleColor: Long, startColor: Long) {
    // The factory is rebuilt when any colour or text changes. The updater depends only on text and
    // furigana, so a colour change keeps it.
    val viewFactory = remember(text, furigana, endColor, middleColor, startColor) {
        FuriganaViewFactory(startColor, middleColor, endColor, text, furigana)
    }
    val viewUpdater = remember(text, furigana) {
        NewsUiDispatcher(text, furigana)
    }
    AndroidView(
        factory = viewFactory,
        modifier = Modifier.fillMaxSize(),
        update = viewUpdater,
    )
}
