package app.listening

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Stateless button labels of the listening screen, wrapped by ListeningActivityLambdas: the error
 * dialog's confirm button and the retry button.
 */
object ListeningScreenLambda {
    /** Content of a Button, so it takes the button's row scope. */
    @JvmField
    val playControlLambda: @Composable RowScope.() -> Unit = { Text("OK") }

    @JvmField
    val speedLambda: @Composable () -> Unit = { Text("Retry") }
}
