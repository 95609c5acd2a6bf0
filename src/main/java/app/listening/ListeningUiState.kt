/*
 * Snapshot of the listening screen: load state, sentences and any load error.
 */
package app.listening

import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail

data class ListeningUiState(
    val loadingStatus: LoadState,
    val sentences: List<SentenceDetail>,
    val error: Throwable?
)
