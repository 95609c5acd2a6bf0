/*
 * Composes the listening screen's main content. It starts playback once, shows an error dialog
 * while the UI state holds an error, then draws the screen and its settings sheet. The callbacks
 * are remembered type-coded objects, cast to the function types that listeningScreen expects.
 */
package app.listening

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.payment.LazyProvider
import app.handlers.ResultCallback
import app.handlers.NewsUiDispatcher
import app.data.ResultHandler
import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail
import com.galsatra.easyjapanese.ui.listening.ListeningActivity

internal class ListeningScreenContent(
    private val activity: ListeningActivity,
    private val sentences: ArrayList<SentenceDetail>,
) {
    /** This content as a composable lambda, for the scaffold's content slot. */
    val content: @Composable (PaddingValues) -> Unit = { Content(it) }

    @Composable
    fun Content(values: PaddingValues) {
        // Keyed on Unit, so playback starts when this content first enters composition, not on
        // each recomposition.
        LaunchedEffect(Unit) {
            ViewModelLoadCoroutine(activity)
        }
        // Read on every composition; a null error skips the whole dialog branch.
        val uiState = activity.viewModel.getUiState()
        uiState.error?.let {
            // This remember lives only inside the error branch, so each error that appears after
            // one was cleared gets a new provider.
            val provider = remember { LazyProvider(22) }
            // Not remembered, so both slot objects are rebuilt on every recomposition while the
            // dialog shows.
            val confirmSlot = ListeningSlotLambda(activity, 2)
            val errorTextSlot = ListeningSlotLambda(it, 3)
            // The slot lambdas are lowered composable bodies, run with the current composer.
            AlertDialog(
                onDismissRequest = provider as () -> Unit,
                confirmButton = { confirmSlot(currentComposer, 0) },
                text = { errorTextSlot(currentComposer, 0) },
            )
        }
        // Retry uses ListeningCallback code 2, which starts playback through the view model; code
        // 3 below shows the settings sheet and pauses the player.
        val onBack = remember(activity) { ListeningCallback(activity, 2) }
        val onSave = remember { ResultCallback(20) }
        val onShowSettings = remember(activity) { ListeningCallback(activity, 3) }
        // Keyed on the activity and the sentences, so a new sentence list gives a new page-change
        // handler.
        val onToggleList = remember(activity, sentences) {
            NewsUiDispatcher(activity, sentences, 14)
        }
        // The merged callback classes return Any; the screen ignores what its callbacks return.
        listeningScreen(
            activity = activity,
            viewModel = activity.viewModel,
            paddingValues = values,
            onRetryButtonClick = onBack as () -> Unit,
            onIndexButtonPressed = onSave as (Int) -> Unit,
            onSettingButtonPressed = onShowSettings as () -> Unit,
            onPageChanged = onToggleList as (Int) -> Unit,
        )
        // Remembered per activity, so the sheet keeps one dismiss handler across recompositions.
        val onSettingsDismiss = remember(activity) { ResultHandler(activity, 23) }
        ListeningSettingSheet(activity, onSettingsDismiss)
    }
}
