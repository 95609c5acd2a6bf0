package com.galsatra.easyjapanese;

import static com.galsatra.easyjapanese.AudioTest.framesUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.galsatra.easyjapanese.furigana.FuriganaTextView;
import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail;
import com.galsatra.easyjapanese.ui.listening.ListeningActivity;
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.carousel.CarouselTaskRunnable;
import app.data.ResultHandler;
import app.feedback.ServerConfig;
import app.handlers.NewsUiDispatcher;
import app.listening.AudioStorage;
import app.listening.ListeningCallback;
import app.listening.ListeningPlayControlKt;
import app.listening.ListeningViewModel;
import app.listening.LoadState;
import app.listening.LoopWaitSettingAction;
import app.listening.SettingToggleHandler;
import app.listening.VoicePlayer;

/**
 * Listening practice (issue 8), opened from the article screen's player. Under Robolectric a clip plays out as fast as
 * the player writes it, so the waits are for lasting states (the wait after a clip, a clip's settled end), not for
 * "playing".
 */
@RunWith(RobolectricTestRunner.class)
public class ListeningTest extends BackendTest {

    /** Article -> its player's listening button -> the listening screen, once its first clip has played to its end. */
    private static ListeningActivity openListening() throws Exception {
        NewsDetailActivity article = AudioTest.openArticleWithVoice();
        File[] kept = AudioStorage.audioDir.listFiles();
        for (File f : kept == null ? new File[0] : kept) {
            f.delete();
        }
        article.findViewById(R.id.moreButton).performClick();
        ListeningActivity listening = (ListeningActivity) AppRun.next(article).get();
        // The wait between plays (5 s by default) begins when the clip has ended.
        framesUntil(() -> {
            try {
                return listening.viewModel.getVoicePlayer().getWaiting();
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        return listening;
    }

    /** The screen downloads the article's voice (the old copy was removed), shows the first sentence's card and plays that sentence's clip. */
    @Test
    public void opensFromTheArticlePlayerAndPlaysTheFirstSentence() throws Exception {
        ListeningActivity listening = openListening();
        ListeningViewModel model = listening.viewModel;
        ExoPlayer player = model.getVoicePlayer().getPlayer();

        File audio = model.getVoicePlayer().getAudioFile();
        assertEquals(AudioStorage.audioDir, audio.getParentFile());
        assertTrue(audio.getName().endsWith("-BASIC_VOICE.wav") && audio.length() > 0);
        assertEquals(LoadState.FINISHED, model.getCurrentUiState().getLoadingStatus());
        List<SentenceDetail> sentences = model.getSentences();
        assertTrue(sentences.size() > 1);
        assertEquals(0, model.getCurrentIndex());
        assertEquals(sentences.get(0).getStartTime(), player.getCurrentMediaItem().clippingConfiguration.startPositionMs);
        assertEquals(sentences.get(0).getEndTime(), player.getCurrentMediaItem().clippingConfiguration.endPositionMs);
        assertEquals(Player.STATE_ENDED, player.getPlaybackState());
        framesUntil(() -> ArticleTest.find(listening.getWindow().getDecorView(), FuriganaTextView.class).stream()
                .anyMatch(v -> v.getText().toString().contains(sentences.get(0).getText())));
    }

    /** Opening the settings sheet pauses the clip, and the play button then shows "play". */
    @Test
    public void settingsPauseTheClipAndThePlayButtonShowsPlay() throws Exception {
        ListeningActivity listening = openListening();
        new ListeningCallback(listening, 3).invoke();
        assertTrue(listening.viewModel.getVoicePlayer().getPaused());
        assertFalse(ListeningPlayControlKt.isPlaying.getValue());
    }

    /**
     * The settings sheet keeps its values in preferences and applies them to the clip: with 1 play, no wait and auto-next,
     * the wait's end moves to the next sentence; with 2 plays and auto-next off, that sentence plays twice and the screen
     * stays on it. The speed slider applies the speed it stores.
     */
    @Test
    public void loopAndAutoNextRules() throws Exception {
        ListeningActivity listening = openListening();
        VoicePlayer voice = listening.viewModel.getVoicePlayer();
        List<SentenceDetail> sentences = listening.viewModel.getSentences();
        ResultHandler onChange = new ResultHandler(listening, 23);
        new LoopWaitSettingAction(0, true, listening, onChange, SnapshotIntStateKt.mutableIntStateOf(5)).invoke();
        new LoopWaitSettingAction(0, false, listening, onChange, SnapshotIntStateKt.mutableIntStateOf(2)).invoke();
        assertEquals(0, ServerConfig.prefs.getInt("key_loop_times", 5));
        assertEquals(0, ServerConfig.prefs.getInt("key_wait_time", 2));
        // One tick of the player's 20 ms timer ends the (now empty) wait.
        new CarouselTaskRunnable(voice, 18).run();
        assertEquals(1, listening.viewModel.getCurrentIndex());
        assertEquals(sentences.get(1).getStartTime(), voice.getClipStartMs());
        assertEquals(1, voice.getLoopsLeft());
        new NewsUiDispatcher(onChange, listening, PrimitiveSnapshotStateKt.mutableFloatStateOf(1f)).invoke(1.6f);
        assertEquals(1.6f, voice.getPlayer().getPlaybackParameters().speed, 0.01f);

        new SettingToggleHandler(onChange, SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy()), 0).invoke(false);
        new LoopWaitSettingAction(1, true, listening, onChange, SnapshotIntStateKt.mutableIntStateOf(0)).invoke();
        assertFalse(ServerConfig.prefs.getBoolean("key_auto_play_next", true));
        assertEquals(2, voice.getLoopsLeft());
        framesUntil(() -> voice.getLoopsLeft() == 0 && !voice.getWaiting() && voice.getPlayer().getPlaybackState() == Player.STATE_ENDED
                && listening.pagerState.getCurrentPage() == 1);
        assertEquals(1, listening.viewModel.getCurrentIndex());
        assertEquals(sentences.get(1).getStartTime(), voice.getClipStartMs());
    }
}
