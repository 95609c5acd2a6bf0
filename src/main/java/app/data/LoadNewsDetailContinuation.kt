/*
 * Loads a news item's detail and favorite state, then gives the paragraphs, detail and voice
 * choice to the view model and starts the voice fetch. The translation and favorite requests run
 * in turn. A failed translation posts a one-shot message instead, and code 7001 gets its own
 * message. The favorite result goes into error, and started is cleared at the end.
 */
package app.data

import app.api.ApiServices
import app.feedback.OnceConsumer
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.newsdetail.VoiceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import java.io.IOException
import app.handlers.body

internal class LoadNewsDetailContinuation(
    private val viewModel: NewsDetailViewModel,
    private val scope: CoroutineScope,
) {
    suspend fun run() {
        val params = viewModel.buildParams()
        val id = viewModel.news.newsId
        // Each async is awaited at once, so the translation and favorite requests run one after
        // the other.
        // An I/O error is caught inside each async (a failed child would cancel this coroutine
        // whatever catches its await) and counts as a failed request.
        val translationResponse = scope.async {
            try {
                FetchTranslationContinuation(viewModel, id, params).run()
            } catch (e: IOException) {
                null
            }
        }.await()
        val favoriteDone = scope.async {
            try {
                FetchFavoriteContinuation(viewModel, id, params).run()
            } catch (e: IOException) {
                false
            }
        }.await()

        if (ApiServices.isResponseSuccessful(translationResponse)) {
            val detail = translationResponse?.body?.result?.newsDetail
            if (detail != null) {
                // The list is replaced rather than appended to, so a reload does not duplicate
                // paragraphs. Each paragraph gets the current translation type, or CLICK_AND_SHOW
                // when that is unset.
                viewModel.paragraphs.clear()
                viewModel.paragraphs.addAll(detail.paragraphs)
                viewModel.paragraphs.forEach { paragraph ->
                    paragraph.translationType = viewModel.translationType.value ?: ClickAction.CLICK_AND_SHOW
                }

                // If the chosen voice is listed as unavailable, it falls back to the basic voice
                // before the fetch. The basic voice itself is not checked against the list.
                if (viewModel.voiceType.value != VoiceType.BASIC_VOICE.type) {
                    detail.availableVoices.forEach { voice ->
                        if (voice.type.type == viewModel.voiceType.value && !voice.available) {
                            viewModel.voiceType.value = VoiceType.BASIC_VOICE.type
                        }
                    }
                }

                // The detail is published before the voice fetch starts, and the fetch uses the
                // voice type as it may have been reset above.
                viewModel.newsDetail.value = detail
                val voice = viewModel.voiceType.value as String
                viewModel.fetchNewsVoice(id, voice, params)
            }
        } else if (ApiServices.getErrorCode(translationResponse) == 7001) {
            viewModel.messages.value = OnceConsumer(R.string.message_ai_instant_limited_error)
        } else {
            viewModel.messages.value = OnceConsumer(R.string.message_retrieve_news_failed)
        }

        // This runs on every path, even when the detail request failed.
        viewModel.error.value = favoriteDone
        viewModel.started = false
    }
}
