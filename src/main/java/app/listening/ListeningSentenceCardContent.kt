/*
 * Renders one listening sentence card. A top row holds a replay button tied to the sentence index
 * and a settings button. Below it, the sentence is either masked as underscores or shown with its
 * furigana. Callbacks and display data come in through the constructor, and the class is invoked
 * from inside an existing column scope, so it only lays out children and keeps no state of its
 * own. Whether the text is masked is read from ListeningState each time it composes.
 */
package app.listening

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.listening.ListeningActivity

/**
 * Implements ColumnContent so that a caller holding a ColumnScope, such as a Card's content
 * lambda, can call invoke(this) to place this layout inside it.
 */
class ListeningSentenceCardContent(
    private val sentence: String,
    private val furigana: String,
    private val onIndexButtonPressed: (Int) -> Unit,
    private val index: Int,
    private val onSettingButtonPressed: () -> Unit,
    private val playCount: Int,
    private val activity: ListeningActivity
) : ColumnContent {

    @Composable
    override fun invoke(scope: ColumnScope) {
        with(scope) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Button(
                        onClick = remember(onIndexButtonPressed, index) {
                            IntCallbackAction(onIndexButtonPressed, index)
                        },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.color_button),
                            contentColor = colorResource(R.color.color_text)
                        )
                    ) { ReplayButtonLabel(index, playCount) }
                    // A weighted spacer takes all leftover row width, which pushes the settings
                    // button to the right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    Button(
                        onClick = onSettingButtonPressed,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.color_button),
                            contentColor = colorResource(R.color.color_text)
                        )
                    ) { SentenceButtonContent(activity = activity)(this) }
                }
                Spacer(modifier = Modifier.height(8.dp))
                if (ListeningState.isRepeating.value) {
                    // One underscore per character, plus one more
                    val hiddenText = buildString {
                        // The length counts UTF-16 code units, so a character outside the Basic
                        // Multilingual Plane yields two underscores, and an empty sentence still
                        // shows one underscore.
                        repeat(sentence.length + 1) { append('_') }
                    }
                    Text(text = hiddenText, fontSize = 16.sp, color = colorResource(R.color.color_text))
                } else {
                    AnnotationText(
                        text = sentence,
                        ruby = furigana,
                        textColor = colorResource(R.color.color_text),
                        rubyColor = colorResource(R.color.color_text_ruby),
                        underlineColor = colorResource(R.color.color_underline)
                    )
                }
            }
        }
    }
}
