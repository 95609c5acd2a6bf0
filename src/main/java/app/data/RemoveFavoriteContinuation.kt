/*
 * Sends the remove-favorite request for the view model's news item and records the result in its
 * state. A success or error code 2002 sets error to false and posts a one-shot removal message,
 * while other failures post nothing.
 */
package app.data

import app.api.ApiServices
import app.feedback.OnceConsumer
import retrofit2.awaitResponse as await
import app.handlers.body
import com.galsatra.easyjapanese.R
import java.io.IOException

internal class RemoveFavoriteContinuation(
    private val viewModel: NewsDetailViewModel,
) {
    suspend fun run() {
        val params = viewModel.buildParams()
        val response = try {
            ApiServices.getFavoriteService()
                .removeFavorite(viewModel.news.newsId, params)
                .await()
        } catch (e: IOException) {
            // An I/O failure posts no message and leaves error unchanged, but started is still
            // reset as on the normal exit.
            viewModel.started = false
            return
        }

        if (ApiServices.isResponseSuccessful(response)) {
            response?.body?.result
            viewModel.error.value = false
            viewModel.messages.value = OnceConsumer(R.string.message_remove_favorite_done)
        } else if (ApiServices.getErrorCode(response) == 2002) {
            // error 2002 is handled the same way as a successful removal
            viewModel.error.value = false
            viewModel.messages.value = OnceConsumer(R.string.message_remove_favorite_done)
        }
        viewModel.started = false
    }
}
