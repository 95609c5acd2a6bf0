package app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** The Compose theme the listening screen's content is wrapped in. */
object ActivityComposeHelper {
    @JvmStatic
    @Composable
    fun wrap(content: @Composable () -> Unit) {
        MaterialTheme(content = content)
    }
}
