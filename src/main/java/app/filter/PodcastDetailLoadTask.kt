/*
 * Loads the detail of viewModel.podcast and publishes it to podcastDetail and the subtitle field,
 * or posts the internet_error string id on failure.
 */
package app.filter

import app.api.ApiServices
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.podcast.PodcastDetailApiResult
import retrofit2.Response
import retrofit2.awaitResponse
import java.io.IOException

class PodcastDetailLoadTask(private val viewModel: PodcastViewModel) {
    suspend fun load() {
        val api = ApiServices
        val response: Response<PodcastDetailApiResult> = try {
            api.getPodcastService().getPodcastDetail(viewModel.podcast.id).awaitResponse()
        } catch (e: IOException) {
            viewModel.errorMessage.value = R.string.internet_error
            return
        }
        if (ApiServices.isResponseSuccessful(response)) {
            val item = response.body()?.result?.item
            // A successful response without an item changes nothing and posts no error.
            if (item != null) {
                viewModel.podcastDetail.value = item
                viewModel.subtitle.set(item.subtitle)
            }
        } else {
            viewModel.errorMessage.value = R.string.internet_error
        }
    }
}
