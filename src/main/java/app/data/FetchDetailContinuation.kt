/*
 * Builds the request params and asks the view model to fetch the voice for the current news item.
 */
package app.data

internal class FetchDetailContinuation(
    private val viewModel: NewsDetailViewModel,
    private val id: String,
) {
    suspend fun run() {
        val params = viewModel.buildParams()
        val voiceType = viewModel.news.newsId
        viewModel.fetchNewsVoice(voiceType, id, params)
    }
}
