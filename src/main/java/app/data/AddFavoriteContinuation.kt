/*
 * Sends the add-favorite request for the view model's news item and records the result in the view
 * model's state. A success or error code 2001 sets error to true and posts a one-shot done
 * message, while other failures post nothing.
 */
package app.data

import app.api.ApiServices
import app.feedback.OnceConsumer
import retrofit2.awaitResponse as await
import app.handlers.body
import com.galsatra.easyjapanese.R
import java.io.IOException

internal class AddFavoriteContinuation(
    private val viewModel: NewsDetailViewModel,
) {
    suspend fun run() {
        val params = viewModel.buildParams()
        val response = try {
            ApiServices.getFavoriteService()
                .addFavorite(viewModel.news.newsId, params)
                .await()
        } catch (e: IOException) {
            // An I/O failure posts no message and leaves error unchanged, but started is still
            // reset as on the normal exit.
            viewModel.started = false
            return
        }

        if (ApiServices.isResponseSuccessful(response)) {
            response?.body?.result
            viewModel.error.value = true
            viewModel.messages.value = OnceConsumer(R.string.message_add_favorite_done)
        } else if (ApiServices.getErrorCode(response) == 2001) {
            // error 2001 is handled the same way as a successful add
            viewModel.error.value = true
            viewModel.messages.value = OnceConsumer(R.string.message_add_favorite_done)
        }
        viewModel.started = false
    }
}
