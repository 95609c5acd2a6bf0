package app.data

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.adapter.ContentAdapter
import app.api.ApiServices
import app.base.BaseViewModel
import app.feedback.OnceConsumer
import app.feedback.ServerConfig
import app.handlers.NewsUiDispatcher
import app.newsdetail.util.buildSentenceDetail
import app.newsdetail.util.parseSentences
import app.purchase2.UserSession
import com.galsatra.easyjapanese.model.dictionary.DictionarySearchResult
import com.galsatra.easyjapanese.model.newsdetail.NewsDetail
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType
import com.galsatra.easyjapanese.model.newsdetail.NewsDetailParagraph
import com.galsatra.easyjapanese.model.newsdetail.NewsParagraphTimeline
import com.galsatra.easyjapanese.model.newsdetail.NewsParagraphType
import com.galsatra.easyjapanese.model.newsdetail.NewsVoice
import com.galsatra.easyjapanese.model.newsdetail.Sentence
import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail
import com.galsatra.easyjapanese.model.newsdetail.VoiceType
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.model.newslist.VisibilityType
import kotlinx.coroutines.launch
import retrofit2.awaitResponse
import java.io.IOException

/**
 * While the started flag is set (a load or a favourite request runs), no second load starts; the
 * request clears it when done. Voice types can be fetched again later through selectType.
 */
class NewsDetailViewModel(
    @JvmField val news: News
) : BaseViewModel() {

    var started = false

    val newsDetail = MutableLiveData<NewsDetail>()

    val adapter = ContentAdapter(this)

    val sentences = ArrayList<Sentence>()

    /** The adapter row of the sentence being spoken, for the list to scroll to. */
    val newsVoice = MutableLiveData<Int>()

    /** Audio URL and, while membership is required, the clip end in seconds. */
    val audioClip = MutableLiveData<Pair<String, Double?>>()

    /** The voice type whose audio is loaded. */
    val typeSelection = MutableLiveData<String>()

    /** The chosen voice type, kept in preferences. */
    val voiceType = MutableLiveData(
        ServerConfig.prefs.getString("VoiceType", null) ?: VoiceType.BASIC_VOICE.type
    )

    /** Toast messages (string resource ids) in OnceConsumer. */
    val messages = MutableLiveData<OnceConsumer>()

    /** How translations are shown, kept in preferences. */
    val clickAction = MutableLiveData(
        ServerConfig.prefs.getString("ClickAction", null)?.let { ClickAction.valueOf(it) }
            ?: ClickAction.CLICK_AND_SHOW
    )

    /** Dictionary languages for word lookup, kept in preferences. */
    val dictSource = MutableLiveData<Set<String>>(
        ServerConfig.prefs.getStringSet("DictSource", null) ?: setOf("ja")
    )

    val voiceSpeed = MutableLiveData(ServerConfig.prefs.getFloat("VoiceSpeed", 1f))

    val isRepeat = MutableLiveData(ServerConfig.prefs.getBoolean("IsRepeat", false))

    /** Sleep timer in milliseconds, 0 for none. */
    val sleepTimer = MutableLiveData(ServerConfig.prefs.getLong("StopTimer", 0L))

    /** Whether the player's extra controls are shown. */
    val controlsVisible = MutableLiveData(true)


    /**
     * Falls back to "default" when no translation language has been saved.
     */
    val translationLanguage = MutableLiveData(
        ServerConfig.prefs.getString(
        "TranslationLanguage", null)?:"default"
    )

    /** The movie URL the header's video thumbnail posts. */
    val loading = MutableLiveData<String>()

    /** Whether the news is a favourite. */
    val error = MutableLiveData<Boolean>()

    /** A web URL to open, in OnceConsumer. */
    val selectedType = MutableLiveData<OnceConsumer>()

    /** The exported PDF's Uri, in OnceConsumer. */
    val favoriteState = MutableLiveData<OnceConsumer>()

    val voiceCache = hashMapOf<String, NewsVoice>()

    /** The sentence lists built for each cached voice type. */
    private val sentenceCache = hashMapOf<String, Pair<List<Sentence>, List<SentenceDetail>>>()

    /**
     * Returns false when the request fails or the body carries no favorite flag.
     */
    suspend fun fetchFavorite(newsId: String, headers: Map<String, String>): Boolean {
        val response = ApiServices.getFavoriteService().getFavoriteState(newsId, headers).awaitResponse()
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
    suspend fun fetchNewsVoice(
        newsId: String,
        type: String,
        headers: Map<String, String>
    ) {
        val response = try {
            ApiServices.getNewsService().getNewsVoice(newsId, type, headers).awaitResponse()
        } catch (e: IOException) {
            return
        }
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
                            val (titleSentences, end) = parseSentences(titleTimeline.timeline!!,
                                detail.title,
                                start,
                                titleTimeline.paragraphId,
                                NewsParagraphType.TITLE)
                            // start carries the end of the previous block, so sentence times run
                            // on across title and paragraphs.
                            start = end
                            sentences.addAll(titleSentences)
                            sentenceDetails.addAll(titleSentences.map { sentence ->
                                buildSentenceDetail(sentence,
                                    detail.title,
                                    detail.titleFurigana)
                            })

                            for (paragraph in detail.paragraphs) {
                                // A paragraph with no matching timeline is skipped and does not
                                // advance start.
                                val paragraphTimeline = timelines.firstOrNull { it.paragraphId == paragraph.paragraphId }
                                if (paragraphTimeline != null && paragraphTimeline.timeline != null) {
                                    val (bodySentences, end) = parseSentences(paragraphTimeline.timeline!!,
                                        paragraph.paragraph,
                                        start,
                                        paragraph.paragraphId,
                                        NewsParagraphType.BODY)
                                    start = end
                                    sentences.addAll(bodySentences)
                                    sentenceDetails.addAll(bodySentences.map { sentence ->
                                        buildSentenceDetail(sentence,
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
                    sentenceCache[type] = Pair(ArrayList(sentences), ArrayList(sentenceDetails))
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
            sentenceCache[type]?.let { (cachedSentences, cachedDetails) ->
                sentences.clear()
                sentences.addAll(cachedSentences)
                sentenceDetails.clear()
                sentenceDetails.addAll(cachedDetails)
            }
            typeSelection.value = type
        } else {
            viewModelScope.launch {
                FetchDetailContinuation(this@NewsDetailViewModel, type).run()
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
            LoadNewsDetailContinuation(this@NewsDetailViewModel, this).run()
        }
    }

    suspend fun addFavorite() = AddFavoriteContinuation(this).run()

    suspend fun removeFavorite() = RemoveFavoriteContinuation(this).run()

    /** Adds or removes the favourite; signed out, or while a request runs, nothing happens. */
    fun toggleFavorite() {
        if (!UserSession.isSignedIn() || started) return
        started = true
        viewModelScope.launch {
            if (error.value == true) removeFavorite() else addFavorite()
        }
    }

    /**
     * Looks the word up in the dictionary; the result (null on failure) arrives in the returned
     * LiveData. Returns null while another lookup runs.
     */
    fun lookupWord(writing: String, pronunciation: String): LiveData<DictionarySearchResult?>? {
        if (isLoading) return null
        isLoading = true
        val result = MutableLiveData<DictionarySearchResult?>()
        val language = dictSource.value?.firstOrNull() ?: "ja"
        ApiServices.enqueueWithCallback(
            ApiServices.dictionaryService.searchDictionary(language, writing, pronunciation),
            NewsUiDispatcher(result, this, 2)
        )
        return result
    }

    /** Reports the word as missing or wrong in the dictionary. */
    fun onWordSelected(word: String) {
        ApiServices.getNewsService().reportWord(word).enqueue(ApiCallback(messages, 0))
    }

    /** Applies a translation display mode to every paragraph and keeps it in preferences. */
    fun onClickAction(action: ClickAction) {
        paragraphs.forEach { it.translationType = action }
        clickAction.value = action
        ServerConfig.prefs.edit().putString("ClickAction", action.name).apply()
    }

    /**
     * Selects the sentence spoken at position (ms) and posts its row when it changed: the title
     * is row 0, paragraph i is row i + 1.
     */
    fun updatePosition(position: Long) {
        val sentence = sentences.firstOrNull { position in it.timeRange } ?: return
        if (sentence == selectedSentence) return
        selectedSentence = sentence
        val row = if (sentence.paragraphType === NewsParagraphType.TITLE) 0
            else paragraphs.indexOfFirst { it.paragraphId == sentence.paragraphId } + 1
        adapter.notifyDataSetChanged()
        newsVoice.value = row
    }

    // The names the article screen observes the LiveData above by.
    val playbackState get() = messages
    val wordLookup get() = fontSize
    val dictionaryState get() = font
    val translationState get() = audioClip
    val subtitleState get() = messageLive
    val repeatState get() = error
    val skipState get() = clickAction
    val shuffleState get() = isRepeat
    val searchText get() = voiceType
    val speedState get() = voiceSpeed
    val autoPlayState get() = sleepTimer
    val chunkAdapter get() = adapter
    val stopTimer get() = sleepTimer
    val episodeState get() = messages
    val selectedVoiceType get() = voiceType
    val playbackSpeed get() = voiceSpeed
    val isFavorited get() = error
    var favoriteRequestRunning: Boolean
        get() = started
        set(value) {
            started = value
        }
    val displayMode get() = translationLanguage
    val languages get() = dictSource
    val lineSpacing get() = font
    val uriError get() = messages
    val translationType get() = clickAction
    var morphemeTypes: MutableList<MorphemeType>
        get() = highlightMorphemeTypes
        set(value) {
            highlightMorphemeTypes = value
        }

    /** Shows or hides the player's extra controls. */
    fun reset() {
        controlsVisible.value = controlsVisible.value != true
    }
}
