package app.ui

import app.listening.ListeningViewModel
import app.listening.PagerScrollSuspend
import app.listening.VoicePlayer
import com.galsatra.easyjapanese.ui.listening.ListeningActivity

/*
 * The listening screen's members under the names ActionDispatcher kind 4 (the play controls) uses.
 */

/** Index of the sentence being practised. */
var ListeningViewModel.sentenceIndex: Int
    get() = currentIndex
    set(value) {
        currentIndex = value
    }

/** Plays the clip from start to end (ms). */
fun VoicePlayer.playRange(startTimeMs: Long, endTimeMs: Long) = playClip(startTimeMs, endTimeMs)

/** Whether the player is to move on once the wait ends. */
var VoicePlayer.pendingPause: Boolean
    get() = pendingNext
    set(value) {
        pendingNext = value
    }

/** Reports a seek to the sentence progress callback. */
fun VoicePlayer.onSeek(position: Long, completed: Boolean) = mCallback(position, completed)

/** Scrolls the sentence pager to the current sentence. */
suspend fun ListeningActivity.scrollToCurrentSentence() = PagerScrollSuspend(this)
