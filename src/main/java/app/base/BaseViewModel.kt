package app.base

import androidx.lifecycle.MutableLiveData
import app.data.ResultHandler
import app.feedback.OnceConsumer
import app.feedback.ServerConfig
import app.viewmodel.ContentViewModel
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType
import com.galsatra.easyjapanese.model.newsdetail.NewsDetailParagraph
import com.galsatra.easyjapanese.model.newsdetail.Sentence
import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Base of the article and episode view models: what their paragraph rows are bound to (the
 * paragraphs, reading settings, the sentence being spoken), the request headers of the signed-in
 * user, and the flag that keeps a second word lookup from starting while one runs.
 */
abstract class BaseViewModel : ContentViewModel() {

    /** The paragraphs shown, one row each. */
    val paragraphs = ArrayList<NewsDetailParagraph>()

    override val items: List<*>
        get() = paragraphs

    val sentenceDetails = ArrayList<SentenceDetail>()

    /** The sentence being spoken; its range is highlighted in its row. */
    var selectedSentence: Sentence? = null

    val fontSize = MutableLiveData(ServerConfig.prefs.getInt("FontSize", 0))

    val font = MutableLiveData(ServerConfig.prefs.getInt("Font", 0))

    val furiganaVisibleLive = MutableLiveData(true)

    /** Morpheme types underlined in the text, sorted, kept in preferences. */
    var highlightMorphemeTypes: MutableList<MorphemeType> =
        (ServerConfig.prefs.getStringSet("HighlightMorphemeTypes", null) ?: emptySet())
            .map { MorphemeType.valueOf(it) }.sorted().toMutableList()

    /** A paragraph's translation was toggled or revealed: its row is redrawn. */
    val progressState = MutableLiveData<OnceConsumer>()

    /** A members-only part was tapped: sign in or purchase. */
    val searchState = MutableLiveData<OnceConsumer>()

    /** Makes ResultHandler 20 put a selected text to explain into messageLive. */
    val onAiClicked = ResultHandler(this, 20)

    /** True while a word lookup request is running. */
    @get:JvmName("isWordLookupLoading")
    @set:JvmName("setWordLookupLoading")
    var isLoading = false

    /**
     * The Authorization header of the signed-in user, or no headers when signed out.
     */
    suspend fun buildParams(): Map<String, String> = suspendCoroutine { continuation ->
        val pluto = Pluto.getInstance()
        if (pluto == null) {
            continuation.resume(hashMapOf())
        } else {
            pluto.getAuthorizationHeader({ headers -> continuation.resume(headers ?: hashMapOf()) })
        }
    }
}
