package app.data

import androidx.lifecycle.MutableLiveData
import app.feedback.OnceConsumer
import app.rest.ApiResponse
import app.rest.HttpCall
import app.rest.ResponseCallback
import com.galsatra.easyjapanese.R

/**
 * Both types act the same: failures are only printed.
 */
class ApiCallback(val service: EpisodeDownloadService, val type: Int) : ResponseCallback<Any> {
    override fun onFailure(call: HttpCall<Any>, e1: Throwable) {
        when (type) {
            0 -> e1.printStackTrace()
            else -> e1.printStackTrace()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: HttpCall<Any>, response: ApiResponse<Any>) {
        when (type) {
            // postValue allows a background thread; an unsuccessful response posts no tip.
            0 -> if (response.httpResponse.successful) {
                (service.message as MutableLiveData<OnceConsumer<Int>>)
                    .postValue(OnceConsumer(R.string.tip_favorite_succeed))
            }
            else -> if (response.httpResponse.successful) {
                (service.message as MutableLiveData<OnceConsumer<Int>>)
                    .postValue(OnceConsumer(R.string.tip_favorite_succeed))
            }
        }
    }
}
