package app.listening

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** Content drawn inside a column-shaped slot (a Card's content), given the slot's scope. */
interface ColumnContent {
    @Composable
    fun invoke(scope: ColumnScope)
}
