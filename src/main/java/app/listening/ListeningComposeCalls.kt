package app.listening

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/*
 * The Material composables the Java bodies of this screen call. Their JVM names are mangled
 * (Scaffold-TvnljyQ, Text--4IGK_g ...) and cannot be written in Java, so the Java bodies call
 * these instead, each passing only the arguments it sets; the rest take Material's defaults.
 */

@Composable
fun ListeningScaffold(
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit
) {
    Scaffold(topBar = topBar, bottomBar = bottomBar, content = content)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ListeningTopBar(title: @Composable () -> Unit, navigationIcon: @Composable () -> Unit) {
    TopAppBar(title = title, navigationIcon = navigationIcon)
}

@Composable
fun ListeningText(text: String) {
    Text(text)
}

/** A drawable resource as an icon; a null description marks it decorative. */
@Composable
fun ListeningIcon(drawableId: Int, contentDescription: String?) {
    Icon(painterResource(drawableId), contentDescription)
}

/** The done mark of a selected filter chip, at the chip's icon size. */
@Composable
fun DoneIcon() {
    Icon(Icons.Filled.Done, "Done icon", Modifier.size(FilterChipDefaults.IconSize))
}
