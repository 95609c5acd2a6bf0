/*
 * Fetches one episode's detail for newsId and unpacks it into the shared EpisodeDetailViewModel.
 * load settles a translation language and awaits the podcast service. It then hands the returned
 * item to apply, or posts a string resource id to errorMessage. apply rebuilds the view model's
 * paragraph, sentence and sentence-detail lists in place, then publishes the audio clip and the
 * episode. load suspends, so it must run inside a coroutine.
 */
package app.filter

import androidx.core.os.LocaleListCompat
import app.api.ApiServices
import app.data.ClickAction
import app.feedback.ServerConfig
import app.newsdetail.util.buildSentenceDetail
import app.newsdetail.util.parseSentences
import app.util.MorphemeColors
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.newsdetail.NewsParagraphType
import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail
import com.galsatra.easyjapanese.model.podcast.EpisodeDetail
import com.galsatra.easyjapanese.model.podcast.EpisodeDetailApiResult
import retrofit2.Response
import retrofit2.awaitResponse
import java.util.Locale

class NewsDetailLoadTask(private val newsId: Int, private val viewModel: EpisodeDetailViewModel) {
    suspend fun load() {
        val api = ApiServices
        var language: String? = ServerConfig.prefs.getString("TranslationLanguage", null)
        // A missing preference is treated the same as an explicit "default".
        if (language == null) {
            language = "default"
        }
        if ("default" == language) {
            // With "default", the first of these tags that the device locale list matches wins;
            // with no match, the JVM default locale is used, and MorphemeColors turns either into
            // a language code.
            var locale = LocaleListCompat.getDefault().getFirstMatch(
                arrayOf(
                    "zh-Hans",
                    "zh-Hant",
                    "yue-Hans",
                    "yue-Hant",
                    "en"
                )
            )
            if (locale == null) {
                locale = Locale.getDefault()
            }
            language = MorphemeColors.toLanguageCode(locale)
        }
        val requestParams = viewModel.loadRequestParams()
        val response: Response<EpisodeDetailApiResult> =
            api.getPodcastService().getEpisodeDetail(newsId, language, requestParams).awaitResponse()
        if (ApiServices.isResponseSuccessful(response))
            apply(response.body()?.result?.item)
        else
            viewModel.errorMessage.value = R.string.internet_error
        // Cleared after both a successful and an unsuccessful response.
        viewModel.loading = false
    }

    private fun apply(item: EpisodeDetail?) {
        // A null item leaves every list and live value untouched.
        if (item == null) return
        var click = viewModel.clickAction.value
        if (click == null) click = ClickAction.CLICK_AND_SHOW
        val data = viewModel.paragraphs
        data.clear()
        data.addAll(item.paragraphs)
        for (p in data) {
            p.translationType = click
        }
        if (item.voiceUrl != null) viewModel.audioClip.value = Pair(
            item.voiceUrl!!, null
        )
        val sentences = viewModel.sentences
        sentences.clear()
        val details = viewModel.sentenceDetails
        details.clear()
        // parseSentences returns each paragraph's sentences together with a new start value, which
        // is passed on to the next paragraph, so the running value carries across paragraphs in
        // order.
        var start: Long = 0
        for (p in item.paragraphs) {
            val timeline = p.timeline ?: ""
            val pair = parseSentences(
                timeline,
                p.paragraph,
                start,
                p.paragraphId,
                NewsParagraphType.BODY
            )
            val list = pair.first
            start = pair.second
            sentences.addAll(list)
            val detailList = ArrayList<SentenceDetail>(list.size)
            // One detail is built per sentence, in the same order, so index i of sentenceDetails
            // matches index i of sentences.
            for (sentence in list) {
                detailList.add(
                    buildSentenceDetail(
                        sentence,
                        p.paragraph,
                        p.furigana
                    )
                )
            }
            details.addAll(detailList)
        }
        // Published only after the lists are rebuilt, so an observer of episodeDetail finds them
        // filled.
        viewModel.episodeDetail.value = (item)
    }
}
