/*
 * Requests an access token from the Pluto SDK once, at construction, skipping the request when no
 * Pluto instance exists, and exposes accessToken as observable live data.
 */
package app.session

import androidx.lifecycle.MutableLiveData
import app.data.ResultHandler
import app.feedback.FeedbackViewModel
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAccessToken

public class AccessTokenViewModel : FeedbackViewModel() {
    @JvmField
    val accessToken: MutableLiveData<String> = MutableLiveData<String>()

    init {
        val pluto = Pluto.getInstance()
        if (pluto != null) {
            pluto.getAccessToken(false, ResultHandler(this, 21))
        }
    }
}
