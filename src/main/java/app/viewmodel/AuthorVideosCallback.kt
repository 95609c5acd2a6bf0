package app.viewmodel

import app.api.ApiServices
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.video.VideoListApiResult
import retrofit2.Response

/**
 * Takes a page of an author's videos asked for at offset (kind 0, the only one in use). Offset 0
 * starts the list over. Up to 10 videos are asked for each time, so a shorter page is the last.
 */
class AuthorVideosCallback(
    private val viewModel: VideoListViewModel,
    private val offset: Int,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val response = value as Response<*>?
        viewModel.loading = false
        val result = if (ApiServices.isResponseSuccessful(response)) {
            (response?.body() as VideoListApiResult?)?.result
        } else null
        if (result == null) {
            viewModel.error.value = MyApplication.getInstance().getString(R.string.tip_loading_error)
            return Unit
        }
        if (offset == 0) {
            viewModel.items.clear()
        }
        viewModel.items.addAll(result.videoBases)
        viewModel.page = offset + result.videoBases.size
        viewModel.hasMore = result.videoBases.size >= 10
        viewModel.adapter.notifyDataSetChanged()
        viewModel.videos.value = viewModel.items
        viewModel.loadState.value = true
        return Unit
    }
}
