package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.feedback.ServerConfig;
import app.handlers.NewsDetailCallback;
import app.handlers.PlaybackTimerTask;

/** The article's audio (issue 5): the player of the article screen. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest extends BackendTest {

    /** Like AppRun.idleUntil, but lets the clock run (the player's and Compose's work waits on it). */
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

    static NewsDetailActivity openArticleWithVoice() throws Exception {
        NewsDetailActivity article = ArticleTest.openArticle();
        ExoPlayer player = article.getExoPlayer();
        framesUntil(() -> player.getPlaybackState() == Player.STATE_READY);
        return article;
    }

    /** The voice loads with the article; play plays it, +10 s stops one second before the end, -10 s stops at the start. */
    @Test
    public void playAndSkipThroughTheArticleVoice() throws Exception {
        NewsDetailActivity article = openArticleWithVoice();
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("GET public/v1/news/voice/")));
        ExoPlayer player = article.getExoPlayer();

        article.findViewById(R.id.addFavorite).performClick();
        framesUntil(player::isPlaying);
        long before = player.getCurrentPosition();
        article.findViewById(R.id.playPauseButton).performClick();
        assertEquals(Math.min(before + 10_000, player.getDuration() - 1000), player.getCurrentPosition(), 300);
        before = player.getCurrentPosition();
        article.findViewById(R.id.rewindButton).performClick();
        assertEquals(Math.max(0, before - 10_000), player.getCurrentPosition(), 300);
    }

    /** Repeat toggles the player's repeat mode and is kept; the sleep timer counts only playing ticks and closes the screen at its limit; 0 turns it off. */
    @Test
    public void repeatAndSleepTimerRules() throws Exception {
        NewsDetailActivity article = openArticleWithVoice();
        ExoPlayer player = article.getExoPlayer();

        article.findViewById(R.id.shuffleButton).performClick();
        AppRun.idleUntil(() -> true);
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        assertTrue(ServerConfig.prefs.getBoolean("IsRepeat", false));
        article.findViewById(R.id.shuffleButton).performClick();
        AppRun.idleUntil(() -> true);
        assertEquals(Player.REPEAT_MODE_OFF, player.getRepeatMode());
        // Repeating again, so the voice is still playing at each tick below.
        article.findViewById(R.id.shuffleButton).performClick();

        new NewsDetailCallback(article, 24).invoke(20_000L);
        AppRun.idleUntil(() -> true);
        assertNotNull(article.getSleepTimer());
        assertEquals(20_000L, ServerConfig.prefs.getLong("StopTimer", 0));
        PlaybackTimerTask tick = new PlaybackTimerTask(article, 20_000L);
        tick.run();
        tick.run();
        AppRun.idleUntil(() -> true);
        assertFalse(article.isFinishing());
        article.findViewById(R.id.addFavorite).performClick();
        framesUntil(player::isPlaying);
        tick.run();
        AppRun.idleUntil(() -> true);
        assertFalse(article.isFinishing());
        tick.run();
        AppRun.idleUntil(article::isFinishing);

        new NewsDetailCallback(article, 24).invoke(0L);
        AppRun.idleUntil(() -> true);
        assertNull(article.getSleepTimer());
    }
}
