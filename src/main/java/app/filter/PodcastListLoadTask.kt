/*
 * Fetches the podcast list and copies it into the GridState, posting the internet_error string id
 * when the response is unsuccessful.
 */
package app.filter

import app.api.ApiServices
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.podcast.PodcastsApiResult
import retrofit2.Response
import retrofit2.awaitResponse

class PodcastListLoadTask(private val viewModel: GridState) {
    suspend fun load() {
        val api = ApiServices
        val response: Response<PodcastsApiResult> = api.getPodcastService().getPodcasts().awaitResponse()
        if (ApiServices.isResponseSuccessful(response)) {
            val result = response.body()?.result
            if (result != null) {
                val items = result.items
                if (items != null) {
                    // The list is replaced in place and that same list instance is posted to
                    // itemsLiveData; a null result or null items leave the old entries in items.
                    val itemsList = viewModel.items
                    itemsList.clear()
                    itemsList.addAll(items)
                    viewModel.itemsLiveData.setValue(itemsList)
                }
            }
        } else {
            viewModel.errorMessage.setValue(R.string.internet_error)
        }
    }
}
