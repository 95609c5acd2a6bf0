/*
 * Redeems a code. It shows loading and suspends for a Pluto authorization header, which the
 * private extension bridges from a callback through ResultCallback kind 0. It then calls the
 * redeem service with the code and language code. On success it refreshes user info for membership
 * products and shows a success dialog; otherwise it shows the parsed server message. Loading is
 * hidden on both normal exits.
 */
package app.account

import android.text.TextUtils
import app.api.ApiServices
import app.feedback.DialogButton
import app.feedback.ServerConfig
import app.purchase2.UserSession
import com.google.gson.Gson
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.base.ErrorBody
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.awaitResponse

suspend fun RedeemCoroutine(viewModel: AccountViewModel2, text: String) {
    viewModel.showLoading()
    // With no Pluto instance or no header (the header wait is cancelled) the function hides
    // loading and ends here.
    val headers = runCatching { Pluto.instance?.getAuthorizationHeader() }.getOrNull()?: run { viewModel.hideLoading(); return }
    val service = ApiServices.redeemService
    // A failed call (no connection) gives null, like an empty reply.
    val result = runCatching { service.redeemCode(text, ServerConfig.getLanguageCode(), headers).awaitResponse() }.getOrNull()
    // Read once into a local, because string() consumes the response body.
    val errorBody = result?.errorBody()?.string()
    // isEmpty is true for null too. So a failed call also lands here, finds no body and only hides
    // loading.
    if (TextUtils.isEmpty(errorBody)) {
        val redeemResult = result?.body()
        if (redeemResult != null) {
            // Only these four products refresh user info; any other product goes straight to the
            // success dialog.
            when (redeemResult.result.redeemProduct) {
                "MEMBERSHIP_SEASON"-> {
                    UserSession.fetchUserInfo(null)
                }
                "MEMBERSHIP_HALF_YEAR"-> {
                    UserSession.fetchUserInfo(null)
                }
                "MEMBERSHIP_YEAR"-> {
                    UserSession.fetchUserInfo(null)
                }
                "MEMBERSHIP_MONTH"-> {
                    UserSession.fetchUserInfo(null)
                }
            }

            // The product name is formatted into the success string.
            viewModel.showDialog(null, viewModel.application.getString(R.string.phrase_success, redeemResult.result.productName), null, null, DialogButton(R.string.common_confirm, null), null)
        }
    } else {
        // A non-empty error body is parsed as ErrorBody, and its message is shown when it parses.
        val safeErrorBody = runCatching { Gson().fromJson(errorBody, ErrorBody::class.java) }.getOrNull()
        // A body that fails to parse shows no dialog; only loading is hidden.
        if (safeErrorBody != null) {
            viewModel.showDialog(null, safeErrorBody.message, null, null, DialogButton(R.string.common_confirm, null), null)
        }
    }

    viewModel.hideLoading()
}

/**
 * 獲取token
 */
private suspend fun Pluto.getAuthorizationHeader(): Map<String, String>? {
    // Suspends until ResultCallback kind 0 resumes with the map, or cancels when the map is null.
    return suspendCancellableCoroutine { cancellableContinuation ->
        getAuthorizationHeader(ResultCallback(cancellableContinuation, 0))
    }
}
