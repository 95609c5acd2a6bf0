package app.data

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiServices
import app.base.BaseViewModel
import app.feedback.ServerConfig
import app.newsdetail.util.CommonUtils
import app.purchase2.UserSession
import com.galsatra.easyjapanese.model.newsdetail.NewsDetail
import com.galsatra.easyjapanese.model.newsdetail.NewsParagraphTimeline
import com.galsatra.easyjapanese.model.newsdetail.NewsParagraphType
import com.galsatra.easyjapanese.model.newsdetail.NewsVoice
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.model.newslist.VisibilityType
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

/**
 * Loading runs at most once per instance because of the started flag. Voice types can be fetched
 * again later through selectType.
 */
class NewsDetailViewModel(
    private val news: News
) : BaseViewModel() {

    private var started = false

    val newsDetail = MutableLiveData<NewsDetail>()

    /**
     * Falls back to "default" when no translation language has been saved.
     */
    val translationLanguage = MutableLiveData(
        ServerConfig.prefs.getString(
        "TranslationLanguage", null)?:"default"
    )

    val loading = MutableLiveData<Boolean>()

    val error = MutableLiveData<Int>()

    val selectedType = MutableLiveData<String>()

    val favoriteState = MutableLiveData<Boolean>()

    private val voiceCache = hashMapOf<String, NewsVoice>()

    /**
     * Returns false when the request fails or the body carries no favorite flag.
     */
    private suspend fun fetchFavorite(newsId: String, headers: Map<String, String>): Boolean {
        val response = ApiServices.favoriteService.getFavoriteState(newsId, headers).awaitResponse()
        return if (ApiServices.isResponseSuccessful(response)) {
            response.body()?.result?.favorite ?: false
        } else {
            false
        }
    }

    /**
     * On success this refills the sentence lists from the voice timelines. Audio is published only
     * when a URL is present.
     */
    private suspend fun fetchNewsVoice(
        newsId: String,
        type: String,
        headers: Map<String, String>
    ) {
        val response = ApiServices.newsService.getNewsVoice(newsId, type, headers).awaitResponse()
        if (ApiServices.isResponseSuccessful(response)) {
            response.body()?.result?.newsVoice?.let { newsVoice ->
                var mp3 = newsVoice.voiceMp3Url ?: newsVoice.voiceM3u8Url ?: ""
                val timelines: List<NewsParagraphTimeline> = newsVoice.timelines

                // Initialize data info
                sentences.clear()
                // Both lists are cleared before the URL check. A voice with no audio still leaves
                // them empty.
                sentenceDetails.clear()

                // Fill Sentences
                if (timelines.isEmpty() || timelines.all { it.timeline != null }) {
                    // Normal case

                    newsDetail.value?.let { detail ->

                        var start = 0L

                        // Sentences are built only when a title timeline exists. Without it the
                        // body paragraphs are skipped too and the lists stay empty.
                        val titleTimeline = timelines.firstOrNull { it.paragraphType === NewsParagraphType.TITLE }
                        if (titleTimeline != null && titleTimeline.timeline != null) {
                            val (titleSentences, end) = CommonUtils.parseSentences(titleTimeline.timeline,
                                detail.title,
                                start,
                                titleTimeline.paragraphId,
                                NewsParagraphType.TITLE)
                            // start carries the end of the previous block, so sentence times run
                            // on across title and paragraphs.
                            start = end
                            sentences.addAll(titleSentences)
                            sentenceDetails.addAll(titleSentences.map { sentence ->
                                CommonUtils.buildSentenceDetail(sentence,
                                    detail.title,
                                    detail.titleFurigana)
                            })

                            for (paragraph in detail.paragraphs) {
                                // A paragraph with no matching timeline is skipped and does not
                                // advance start.
                                val paragraphTimeline = timelines.firstOrNull { it.paragraphId == paragraph.paragraphId }
                                if (paragraphTimeline != null && paragraphTimeline.timeline != null) {
                                    val (bodySentences, end) = CommonUtils.parseSentences(paragraphTimeline.timeline,
                                        paragraph.paragraph,
                                        start,
                                        paragraph.paragraphId,
                                        NewsParagraphType.BODY)
                                    start = end
                                    sentences.addAll(bodySentences)
                                    sentenceDetails.addAll(bodySentences.map { sentence ->
                                        CommonUtils.buildSentenceDetail(sentence,
                                            paragraph.paragraph,
                                            paragraph.furigana)
                                    })
                                }
                            }
                        }
                    }
                }

                // Only a voice with audio is cached and selected. A failed or empty fetch leaves
                // the current selection as it is.
                if (!TextUtils.isEmpty(mp3)) {
                    voiceCache[type] = newsVoice
                    typeSelection.value = type

                    // The per-paragraph duration is passed only while membership is required,
                    // otherwise null.
                    val oneParagraphDuration =
                        if (isMembershipRequired()) newsVoice.oneParagraphDuration else null

                    audioClip.value =
                        Pair(mp3, oneParagraphDuration)
                }
            }
        }
    }

    fun selectType(type: String) {
        // A cached type switches at once with no network request.
        if (voiceCache.containsKey(type)) {
            typeSelection.value = type
        } else {
            viewModelScope.launch {
                loading.value = true

                initCSRFToken()
                val headers = getHeaders()

                fetchNewsVoice(news.newsId, type, headers)

                loading.value = false
            }
        }
    }

    /**
     * Signed out, any membership-visible news requires membership. Signed in, it is required only
     * when the user is not a member. Missing membership data counts as not a member.
     */
    fun isMembershipRequired(): Boolean {
        return UserSession.run {
            if (isSignedIn()) {
                if (news.visibilityTag == VisibilityType.MEMBERSHIP_VISIBLE) {
                    !(memberShip.value?.run {
                        isMembership
                    } ?: false)
                } else false
            } else {
                news.visibilityTag == VisibilityType.MEMBERSHIP_VISIBLE
            }
        }
    }

    fun loadNewsDetail() {
        if (started) return
        started = true
        viewModelScope.launch {
            loading.value = true

            initCSRFToken()
            val headers = getHeaders()

            // The favorite state is fetched only for signed-in users.
            if (UserSession.isSignedIn()) {
                favoriteState.value = fetchFavorite(news.newsId, headers)
            }
            try {
                fetchNewsDetail(news.newsId, headers, newsDetail, translationLanguage, error)
            } finally {
                loading.value = false
            }
        }
    }
}
