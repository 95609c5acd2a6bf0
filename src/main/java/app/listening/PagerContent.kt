package app.listening

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import com.galsatra.easyjapanese.ui.listening.ListeningActivity

/** Page content of the listening pager: the sentence card of the page's sentence. */
fun PagerContent(
    activity: ListeningActivity,
    viewModel: ListeningViewModel,
    onIndexButtonPressed: (Int) -> Unit,
    onSettingButtonPressed: () -> Unit
): @Composable PagerScope.(Int) -> Unit = { page ->
    val sentence = viewModel.sentences[page]
    ListeningSettingsState.ListeningSentenceItem(
        activity,
        page,
        viewModel.sentences.size,
        sentence.text,
        sentence.furigana,
        onIndexButtonPressed,
        onSettingButtonPressed
    )
}
