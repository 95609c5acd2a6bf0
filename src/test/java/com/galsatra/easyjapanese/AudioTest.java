package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.galsatra.easyjapanese.model.newsdetail.Sentence;
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;
import com.galsatra.easyjapanese.ui.newsdetail.service.PlayerControlService;
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity;
import com.galsatra.easyjapanese.ui.signin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.feedback.ServerConfig;
import app.handlers.ChoicePopup;
import app.handlers.NewsDetailCallback;
import app.handlers.PlaybackTimerTask;
import razerdp.basepopup.BasePopupWindow;

/** The article's audio (issue 5): the player of the article screen. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest extends BackendTest {

    /**
     * Like AppRun.idleUntil, but lets the clock run (the player's and Compose's work waits on it), one 16 ms frame at a
     * time. Each frame the players' playback threads finish their due work before the condition is read (left to
     * themselves, a loaded machine put them behind or ahead of it); the bound is wide for a loaded machine.
     */
    static void framesUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().getName().startsWith("ExoPlayer:Playback") && looper.getThread().isAlive()) {
                    try {
                        shadowOf(looper).idle();
                    } catch (IllegalStateException released) {
                        // A released player's thread is quitting: nothing left to wait for.
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    static NewsDetailActivity openArticleWithVoice() throws Exception {
        NewsDetailActivity article = ArticleTest.openArticle();
        ExoPlayer player = article.getExoPlayer();
        // The voice's sentences are built after its audio is set: the load is done when both are there.
        framesUntil(() -> player.getPlaybackState() == Player.STATE_READY && !article.mViewModel.getSentenceDetails().isEmpty());
        return article;
    }

    /** The voice loads with the article; play plays it, +10 s stops one second before the end, -10 s stops at the start, pause pauses it. */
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
        article.findViewById(R.id.exo_pause).performClick();
        assertFalse(player.getPlayWhenReady());
    }

    /**
     * Play tapped while the player still buffers after a skip: the highlighted sentence follows the voice as it plays
     * on, from the title into the article's sentences.
     */
    @Test
    public void playTappedWhileBufferingTheHighlightFollowsTheVoice() throws Exception {
        NewsDetailActivity article = openArticleWithVoice();
        ExoPlayer player = article.getExoPlayer();
        // Repeating, so the voice is still playing at the position updates below.
        article.findViewById(R.id.shuffleButton).performClick();
        article.findViewById(R.id.rewindButton).performClick();
        assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());
        article.findViewById(R.id.addFavorite).performClick();
        Sentence title = article.getMViewModel().getSelectedSentence();
        long end = SystemClock.uptimeMillis() + 10_000;
        framesUntil(() -> article.getMViewModel().getSelectedSentence() != title || SystemClock.uptimeMillis() > end);
        assertNotEquals(title, article.getMViewModel().getSelectedSentence());
    }

    /**
     * Background play: the article binds PlayerControlService; leaving the screen while the voice plays shows the
     * service's notification; its pause action, sent as the system sends it, pauses the voice, and its forward action
     * skips 10 s. With background play turned off (the menu's choice), leaving the screen pauses the voice instead.
     * Closing the screen unbinds the service.
     */
    @Test
    public void backgroundPlayNotificationControlsThePlayer() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ServiceController<PlayerControlService> service = Robolectric.buildService(PlayerControlService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerControlService.class), service.get().getBinder());
        NewsDetailActivity article = openArticleWithVoice();
        ExoPlayer player = article.getExoPlayer();
        // Repeating, so the voice is still playing when the pause action arrives.
        article.findViewById(R.id.shuffleButton).performClick();
        article.findViewById(R.id.addFavorite).performClick();
        framesUntil(player::isPlaying);

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(article);
        List<Intent> started = shadowOf(article).getAllStartedServices();
        int count = started.size();
        Intent start = started.get(count - 1);
        assertEquals(PlayerControlService.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("show_notification", false));
        service.withIntent(start).startCommand(0, 1);
        assertEquals(100, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue(article.getPlaybackHelper().isPlaying());
        assertTrue(player.getPlayWhenReady());

        action(app, 3, "pause").send();
        AppRun.idleUntil(() -> !player.getPlayWhenReady());
        long before = player.getCurrentPosition();
        action(app, 2, "forward").send();
        AppRun.idleUntil(() -> player.getCurrentPosition() != before);
        assertEquals(Math.min(before + 10_000, player.getDuration() - 1000), player.getCurrentPosition(), 300);

        article.getMToolbar().getMenu().performIdentifierAction(R.id.action_background_play, 0);
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> !ServerConfig.prefs.getBoolean("background_play", true));
        article.findViewById(R.id.addFavorite).performClick();
        framesUntil(player::isPlaying);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(article);
        assertFalse(player.getPlayWhenReady());
        assertEquals(count, shadowOf(article).getAllStartedServices().size());

        assertTrue(shadowOf(app).getBoundServiceConnections().contains(article.getConnection()));
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(article);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(article);
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(article.getConnection()));
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(article.getConnection()));
    }

    /** The notification's action (the service made it; the same request code and intent find it, as the system keeps it). */
    private static PendingIntent action(Application app, int requestCode, String name) {
        PendingIntent pending = PendingIntent.getBroadcast(app, requestCode, new Intent("com.galsatra.easyjapanese.ui.newsdetail.service." + name),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull(name, pending);
        return pending;
    }

    /**
     * The voice button lists the article's voice types: a free one loads the voice of that type (and is kept); a
     * locked one sends a signed-out reader to sign in and a signed-in non-member to the purchase screen.
     */
    @Test
    public void voiceTypeChoice() throws Exception {
        NewsDetailActivity article = openArticleWithVoice();
        ExoPlayer player = article.getExoPlayer();

        chooseVoice(article, 1);
        framesUntil(() -> backend.log.stream().anyMatch(l -> l.startsWith("GET public/v1/news/voice/") && l.endsWith("/PREMIUM_MALE"))
                && player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("-PREMIUM_MALE.wav"));
        assertEquals("PREMIUM_MALE", ServerConfig.prefs.getString("VoiceType", null));

        chooseVoice(article, 3);
        assertEquals(SignInActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        MediaTestSupport.signIn(backend);
        chooseVoice(article, 3);
        assertEquals(PurchaseActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        assertEquals("PREMIUM_MALE", article.getMViewModel().getVoiceType().getValue());
    }

    /** Back to a voice loaded before: its audio comes back with its own sentence timings. */
    @Test
    public void backToALoadedVoiceTakesItsOwnSentenceTimings() throws Exception {
        NewsDetailActivity article = openArticleWithVoice();
        ExoPlayer player = article.getExoPlayer();
        List<Sentence> basic = new ArrayList<>(article.getMViewModel().getSentences());
        chooseVoice(article, 1);
        framesUntil(() -> player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("-PREMIUM_MALE.wav"));
        chooseVoice(article, 0);
        framesUntil(() -> player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("-BASIC_VOICE.wav"));
        assertEquals(basic, article.getMViewModel().getSentences());
    }

    private static void chooseVoice(NewsDetailActivity article, int row) throws InterruptedException {
        article.findViewById(R.id.searchButton).performClick();
        framesUntil(() -> article.getPopup() instanceof ChoicePopup && article.getPopup().isShowing());
        BasePopupWindow popup = article.getPopup();
        RecyclerView rows = popup.getContentView().findViewById(R.id.recyclerview_list);
        MediaTestSupport.row(rows, row).performClick();
        // The reader closes the sheet (it stays open after a choice).
        popup.dismiss();
        framesUntil(() -> !popup.isShowing());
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
