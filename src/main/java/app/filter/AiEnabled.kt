package app.filter

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.adapter.ContentAdapter
import app.api.ApiServices
import app.base.BaseViewModel
import app.data.ApiCallback
import app.data.ClickAction
import app.feedback.OnceConsumer
import app.feedback.ServerConfig
import app.handlers.ChoicePopup
import app.handlers.NewsUiDispatcher
import app.handlers.OptionListPopup
import app.handlers.ResponseFailure
import com.galsatra.easyjapanese.model.dictionary.DictionarySearchResult
import com.galsatra.easyjapanese.model.newsdetail.Sentence
import com.galsatra.easyjapanese.model.podcast.EpisodeDetail
import com.galsatra.easyjapanese.model.podcast.PodcastEpisode
import com.galsatra.easyjapanese.model.user.MemberShip
import com.mushare.plutosdk.Pluto
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The episode screen's view model (EpisodeDetailActivity, layout activity_episode_detail): the
 * episodes the screen steps through, the loaded episode (filled by NewsDetailLoadTask), the
 * player's controls, and the sign-in and membership gate. An episode is loaded only while signed
 * in; its paragraphs are what ContentAdapter lists. A tap on a members-only part arrives on
 * searchState, a row's translation toggle on progressState (both BaseViewModel's).
 */
class AiEnabled : BaseViewModel() {
    /** The episodes previous/next step through, in the list's order; episodeCount follows it. */
    val episodes = ArrayList<PodcastEpisode>()
    val episodeCount = MutableLiveData<Int>()

    /** Index into episodes of the episode shown, or to be shown once signed in. */
    var currentIndex = 0

    /** Index of the episode whose detail was last requested, -1 before any. */
    private var loadedIndex = -1

    // The paragraphs (the listed items) and their sentence details are BaseViewModel's.
    val episodeDetail = MutableLiveData<EpisodeDetail>()
    @JvmField
    val adapter = ContentAdapter(this)
    val sentences = ArrayList<Sentence>()
    val audioClip = MutableLiveData<Pair<String, Double?>>()

    /** How translations are shown; read from the same "ClickAction" preference as the articles. */
    val clickAction = MutableLiveData(
        ClickAction.entries.firstOrNull { it.name == ServerConfig.prefs.getString("ClickAction", null) }
            ?: ClickAction.CLICK_AND_SHOW
    )
    val errorMessage = MutableLiveData<Int>()
    // A field: its setter would clash with BaseViewModel.isLoading's setLoading.
    @JvmField
    var loading = false

    /** Posted by the sign-in prompt of the layout (ListScreenBinding). */
    @JvmField
    val signInEvent = MutableLiveData<OnceConsumer>()

    val titleText = MutableLiveData<String>()
    val subtitleText = MutableLiveData<String>()
    val progressVisible = MutableLiveData(false)

    /** True while the episode cannot be shown (signed out): the list gives way to the prompt. */
    val errorVisible = MutableLiveData(false)

    // Selected states of the play/pause and pause buttons, from the player.
    val playIcon = MutableLiveData(false)
    val pauseIcon = MutableLiveData(true)

    /** Playback speed, kept under "VoiceSpeed" like the articles' speed. */
    val speedText = MutableLiveData(ServerConfig.prefs.getFloat("VoiceSpeed", 1f))

    /** Selected while translations are always shown. */
    val forwardText = MutableLiveData(clickAction.value == ClickAction.SHOW)

    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    private var listenedPlayer: ExoPlayer? = null

    /** Sets the episodes to step through and the index of the one to show first. */
    fun setEpisodes(list: List<PodcastEpisode>, index: Int) {
        episodes.clear()
        episodes.addAll(list)
        currentIndex = index
        episodeCount.value = episodes.size
    }

    /**
     * Shows the episode at index: its title and date at once, then its detail (GET
     * public/v1/episode/{id}/detail/{lang}). Nothing is requested while signed out; the index is
     * kept and loaded on sign-in.
     */
    fun loadEpisode(index: Int) {
        if (index !in episodes.indices) return
        currentIndex = index
        val episode = episodes[index]
        titleText.value = episode.title
        subtitleText.value = dateFormat.format(episode.publicAt)
        if (Pluto.getInstance()?.state?.value != Pluto.State.signIn) return
        loadedIndex = index
        loading = true
        progressVisible.value = true
        viewModelScope.launch {
            NewsDetailLoadTask(episode.id, this@AiEnabled).load()
            progressVisible.value = false
        }
    }

    /**
     * Lists the new episode's paragraphs and gives its audio to the player; the play buttons
     * follow the player.
     */
    fun preparePlayer(player: ExoPlayer, detail: EpisodeDetail) {
        adapter.notifyDataSetChanged()
        if (listenedPlayer !== player) {
            listenedPlayer = player
            player.addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    playIcon.value = isPlaying
                    pauseIcon.value = !isPlaying
                }
            })
        }
        val url = detail.voiceUrl ?: return
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
    }

    /** The gate: signed in, the episode is loaded (once); signed out, the sign-in prompt shows. */
    fun onAccountStateChanged(state: Pluto.State?) {
        when (state) {
            Pluto.State.signIn -> {
                errorVisible.value = false
                if (loadedIndex != currentIndex) loadEpisode(currentIndex)
            }
            Pluto.State.notSignIn -> errorVisible.value = true
            else -> {}
        }
    }

    /**
     * Membership changes the list's last row (the members' prompt) and, for a limited episode, what
     * the server returns, so a loaded episode is asked for again.
     */
    fun onMembershipChanged(membership: MemberShip?) {
        adapter.notifyDataSetChanged()
        if (membership != null && membership.isMembership && episodeDetail.value?.limit == true) {
            loadEpisode(currentIndex)
        }
    }

    /** Lets the user pick the playback speed; the choice is kept and applied to the player. */
    fun onSpeedButtonClicked(view: View) {
        OptionListPopup(view.context, speedText.value ?: 1.0f) { speed ->
            speedText.value = speed as Float
            ServerConfig.prefs.edit().putFloat("VoiceSpeed", speed).apply()
            Unit
        }.showPopupWindow()
    }

    /** Lets the user pick how translations are shown. */
    fun onForwardButtonClicked(view: View) {
        val context = view.context
        val choices = ClickAction.entries.map { ResponseFailure(context.getString(it.stringId), it) }
        val current = clickAction.value ?: ClickAction.CLICK_AND_SHOW
        ChoicePopup(context, choices, current.index) { action ->
            setClickAction(action as ClickAction)
            Unit
        }.showPopupWindow()
    }

    /** Applies a translation display mode to every paragraph and keeps it in preferences. */
    fun setClickAction(action: ClickAction) {
        paragraphs.forEach { it.translationType = action }
        clickAction.value = action
        forwardText.value = action == ClickAction.SHOW
        ServerConfig.prefs.edit().putString("ClickAction", action.name).apply()
        adapter.notifyDataSetChanged()
    }

    /**
     * Looks the word up in the dictionary; the result (null on failure) arrives in the returned
     * LiveData. Returns null while another lookup runs.
     */
    fun fetchExample(writing: String, pronunciation: String): LiveData<DictionarySearchResult?>? {
        if (isLoading) return null
        isLoading = true
        val result = MutableLiveData<DictionarySearchResult?>()
        ApiServices.enqueueWithCallback(
            ApiServices.dictionaryService.searchDictionary("ja", writing, pronunciation),
            NewsUiDispatcher(result, this, 2)
        )
        return result
    }

    /** Reports the word as missing or wrong in the dictionary. */
    fun collectWord(word: Any?) {
        ApiServices.getNewsService().reportWord(word as String).enqueue(ApiCallback(messageLive, 0))
    }

    /** Reports an explanation of the word popup. */
    fun onExampleClicked(explanationId: Any?) {
        ApiServices.getNewsService().reportExplanation(explanationId as Long).enqueue(ApiCallback(messageLive, 0))
    }
}
