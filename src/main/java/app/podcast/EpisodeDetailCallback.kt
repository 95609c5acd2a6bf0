/*
 * Handles every event of the episode detail screen through one callback type. The kind chosen at
 * construction selects the branch, and arg is cast to the type that branch expects: OnceConsumer,
 * Pluto.State, String, Long, ClickAction, Float or Pair. A mismatched arg throws
 * ClassCastException. All branches act on the same EpisodeDetailActivity and its mViewModel,
 * player and views. Branches that take an OnceConsumer act only when consume() returns non-null.
 */
package app.podcast

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import app.data.ApiCallback
import app.data.ClickAction
import app.feedback.OnceConsumer
import app.feedback.ServerConfig
import app.network.ApiClient
import app.payment.PurchaseOrigin
import app.purchase2.UserSession
import app.ui.isActivityDestroyed
import app.util.ValueCallback
import com.galsatra.easyjapanese.model.user.MemberShip
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import com.galsatra.easyjapanese.ui.signin.SignInActivity
import com.mushare.plutosdk.Pluto
import kotlinx.coroutines.launch

class EpisodeDetailCallback(
    val activity: EpisodeDetailActivity,
    val kind: Int
) : ValueCallback {
    /**
     * Returns Unit whatever the branch, so callers get no result value.
     */
    override fun invoke(arg: Any?): Any {
        when (kind) {
            // The consumed value is a sentence index; index 3 seeks to sentences[3].startTime. If
            // the activity is not yet isPrepared, the index is dropped, not queued.
            0 -> (arg as OnceConsumer<*>).consume()?.let {
                if (activity.isPrepared) {
                    // 依照句子索引更新播放位置
                    activity.player.seekTo(activity.mViewModel.sentences[it as Int].startTime)
                }
            }
            1 -> (arg as OnceConsumer<*>).run {
                // Because && short-circuits, consume() runs only while the activity is alive; on a
                // destroyed activity the value stays unconsumed.
                if (!activity.isActivityDestroyed() && consume() != null) {
                    activity.startActivity(Intent(activity, SignInActivity::class.java))
                }
            }
            2 -> (arg as OnceConsumer<*>).consume()?.let {
                // A signed-in non-member goes to the purchase screen tagged with the news-detail
                // origin. Members and a null membership value cause nothing. Signed-out users go
                // to sign-in.
                if (UserSession.isSignedIn()) {
                    (UserSession.memberShip.value as MemberShip?)?.let {
                        if (!it.isMembership) {
                            val intent = Intent(activity, PurchaseActivity::class.java)
                            intent.putExtra("str_origin", PurchaseOrigin.NEWS_DETAIL_PURCHASE.value)
                            activity.startActivity(intent)
                        }
                    }
                } else {
                    activity.startActivity(Intent(activity, SignInActivity::class.java))
                }
            }
            // A null arg, or any state other than signIn and notSignIn, falls to the empty branch.
            3 -> when (arg as Pluto.State?) { // Pluto 登入狀態
                Pluto.State.signIn -> {
                    val viewModel = activity.mViewModel
                    val scope = activity.lifecycleScope
                    val episodeId = activity.episodeIndex
                    // 只載入一次
                    if (!viewModel.isLoadRequested) {
                        viewModel.isLoadRequested = true
                        scope.launch { viewModel.fetchEpisode(episodeId) }
                    }
                    activity.mSignInView.visibility = View.GONE
                    activity.mRecyclerView.visibility = View.VISIBLE
                    activity.mPlayerControlView.visibility = View.VISIBLE
                    val service = activity.playService
                    // Reconnects only when background play is enabled (true when the preference is
                    // unset), the service reports playing, and Pluto is still signed in at this
                    // moment.
                    if (ServerConfig.prefs.getBoolean("background_play", true) &&
                        service?.isPlaying == true &&
                        Pluto.instance?.state?.value == Pluto.State.signIn) {
                        activity.startConnection(false)
                    }
                }
                Pluto.State.notSignIn -> {
                    activity.mSignInView.visibility = View.VISIBLE
                    activity.mRecyclerView.visibility = View.GONE
                    activity.mPlayerControlView.visibility = View.GONE
                }
                else -> {}
            }
            // Does the same one-time fetch as the signIn branch, sharing
            // viewModel.isLoadRequested, so whichever event comes first loads the episode.
            4 -> if (!activity.isActivityDestroyed()) {
                activity.pendingCallback?.b(true)
                val viewModel = activity.mViewModel
                val scope = activity.lifecycleScope
                val episodeId = activity.episodeIndex
                if (!viewModel.isLoadRequested) {
                    viewModel.isLoadRequested = true
                    scope.launch { viewModel.fetchEpisode(episodeId) }
                }
            }
            5 -> activity.mViewModel.adapter.notifyDataSetChanged()
            6 -> activity.notifierLazy.value.speak(arg as String)
            7 -> activity.mViewModel.search(arg as String)
            8 -> {
                val voteHandler = activity.mViewModel.voteHandler
                // Sends the vote for id arg asynchronously with enqueue, and the response goes to
                // the view model's voteHandler.
                ApiClient.service().vote(arg as Long).enqueue(ApiCallback(voteHandler, 0))
            }
            9 -> activity.mViewModel.setClickAction(arg as ClickAction)
            10 -> (arg as Float).let { // 彈出選單效果套用播放速度
                activity.mViewModel.voiceSpeed.value = it
                // Stores the speed under "VoiceSpeed" with apply(), which writes in the
                // background, so the choice persists across launches.
                ServerConfig.prefs.edit().putFloat("VoiceSpeed", it).apply()
            }
            11 -> if (!activity.isActivityDestroyed()) { // 集數文章更新完成
                activity.mViewModel.adapter.notifyDataSetChanged()
            }
            // Only Pair.first, the audio URL, is read. Current playback is stopped before the new
            // item replaces it, and the new item is only prepared, not started.
            12 -> (arg as Pair<*, *>).also { clip -> // 播放音訊
                if (!activity.isActivityDestroyed()) {
                    if (activity.player.isPlaying) {
                        activity.player.stop()
                    }
                    val mediaItem = MediaItem.Builder().setUri(Uri.parse(clip.first as String)).build()
                    activity.player.setMediaItem(mediaItem)
                    activity.player.prepare()
                }
            }
            else -> (arg as OnceConsumer<*>).consume()?.run {
                // Any other kind redraws the list only when consume() returns non-null.
                activity.mViewModel.adapter.notifyDataSetChanged()
            }
        }
        return Unit
    }
}
