/*
 * Plays a recording alongside its sentences: the launching intent supplies the audio URL and a
 * parcelled sentence list, which the Compose content receives together with this activity. The
 * screen stays on only while the activity is started, onStop pauses the voice player and onDestroy
 * releases it; both read viewModel, which must be assigned by then.
 */
package com.galsatra.easyjapanese.ui.listening

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.core.content.IntentCompat
import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail
import app.listening.ListeningScaffoldLambda
import app.listening.ListeningViewModel

class ListeningActivity : AppCompatActivity() {

    /**
     * Compose state starting at 0f; composables that read it recompose when it changes.
     */
    val playbackProgress = mutableFloatStateOf(0f)

    @OptIn(ExperimentalFoundationApi::class)
    lateinit var pagerState: PagerState

    lateinit var viewModel: ListeningViewModel

    @OptIn(ExperimentalAnimationApi::class, ExperimentalFoundationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val voiceMp3Url = intent.getStringExtra("voiceMp3Url") ?: ""
        // If the sentences extra is absent, the call yields null and the cast to ArrayList throws,
        // so callers must always pass it.
        val sentences =
            IntentCompat.getParcelableArrayListExtra(intent, "sentences", SentenceDetail::class.java) as ArrayList<SentenceDetail>

        // The scaffold lambda is the lowered composable body: it is run with the current composer.
        setContent {
            ListeningScaffoldLambda(
                this,
                voiceMp3Url,
                sentences,
            ).invoke(currentComposer, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped when no voice player exists; the player is stopped before it is released.
        viewModel.voicePlayer?.let {
            val player = it.player
            player.stop()
            player.release()

            it.soundPool.release()

            it.timer.cancel()
            it.timer.purge()
        }
    }

    override fun onStart() {
        super.onStart()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        super.onStop()
        viewModel.voicePlayer?.pause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

}
