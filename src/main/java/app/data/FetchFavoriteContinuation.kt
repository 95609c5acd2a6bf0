/*
 * Wraps the view model's favorite lookup for one id and returns its Boolean result unchanged.
 */
package app.data

internal class FetchFavoriteContinuation(
    private val viewModel: NewsDetailViewModel,
    private val id: String,
    private val params: Map<String, String>,
) {
    suspend fun run(): Boolean = viewModel.fetchFavorite(id, params)
}
