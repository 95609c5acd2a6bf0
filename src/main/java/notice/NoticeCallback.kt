package notice

import app.api.ApiServices
import com.galsatra.easyjapanese.model.notice.NoticeContentApiResult
import com.galsatra.easyjapanese.model.notice.NoticeListApiResult
import retrofit2.Response
import session.dispatch.SessionDispatcher

/**
 * Replies of the notice requests, kept in the notice repository's saved state: kind 0 the list
 * ("noticeList", and loading ends whatever the outcome), kind 1 one notice's content ("noticeContent").
 * A failed request leaves what was there.
 */
class NoticeCallback(val repository: SessionDispatcher, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val response = value as Response<*>?
        val ok = ApiServices.isResponseSuccessful(response)
        when (kind) {
            0 -> {
                if (ok) {
                    val notices = (response?.body() as NoticeListApiResult?)?.result?.notices
                    if (notices != null) repository.savedStateHandle["noticeList"] = ArrayList(notices)
                }
                repository.isLoading.value = false
            }
            else -> {
                repository.call = null
                if (ok) {
                    val content = (response?.body() as NoticeContentApiResult?)?.result?.noticeContent
                    if (content != null) repository.savedStateHandle["noticeContent"] = content
                }
            }
        }
        return Unit
    }
}
