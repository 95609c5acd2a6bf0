package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail;
import com.galsatra.easyjapanese.ui.listening.ListeningActivity;
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.listening.VoicePlayer;
import backend.BackendServer;

/** Listening practice (issue 8), opened from the article screen's player. */
@RunWith(RobolectricTestRunner.class)
public class ListeningTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Like AppRun.idleUntil, but lets Compose's frames run (they wait on the clock). */
    static void framesUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }

    private static ListeningActivity openListening() throws Exception {
        NewsDetailActivity article = AudioTest.openArticleWithVoice();
        article.findViewById(R.id.moreButton).performClick();
        ListeningActivity listening = (ListeningActivity) AppRun.next(article).get();
        framesUntil(() -> {
            try {
                VoicePlayer player = listening.viewModel.getVoicePlayer();
                return player != null && player.getPlayer().isPlaying();
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        return listening;
    }

    @Test
    public void opensFromTheArticlePlayerAndPlaysTheFirstSentence() throws Exception {
        ListeningActivity listening = openListening();
        List<SentenceDetail> sentences = listening.viewModel.getSentences();
        assertTrue(sentences.size() > 1);
        VoicePlayer player = listening.viewModel.getVoicePlayer();
        assertEquals(sentences.get(0).getStartTime(), player.getClipStartMs());
        assertEquals(sentences.get(0).getEndTime(), player.getClipEndMs());
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("GET media/voice/")));
    }
}
