/*
 * Handles the result of a Retrofit call that has no response body. Failures only print the stack
 * trace. A successful response posts the favorite-succeeded tip to the shared message LiveData,
 * whatever the type value.
 */
package app.data

import androidx.lifecycle.MutableLiveData
import app.feedback.OnceConsumer
import com.galsatra.easyjapanese.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiCallback(val message: MutableLiveData<OnceConsumer>, val type: Int) : Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        when (type) {
            0 -> t.printStackTrace()
            else -> t.printStackTrace()
        }
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        when (type) {
            0 -> if (response.isSuccessful) {
                // postValue is used because Retrofit may deliver this callback off the main
                // thread.
                message.postValue(OnceConsumer(R.string.tip_favorite_succeed))
            }
            else -> if (response.isSuccessful) {
                message.postValue(OnceConsumer(R.string.tip_favorite_succeed))
            }
        }
    }
}
