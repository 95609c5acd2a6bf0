package app.carousel;

import app.handlers.SwitchDispatcher;


import app.record.RecordBottomSheet;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.compose.material.ripple.RippleHostView;
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.content.ContextCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import app.listening.VoicePlayer;

/** Runs one of several deferred tasks on its target, chosen by the task id. */
public final class CarouselTaskRunnable implements Runnable {
    /**
     * The id decides how target is cast in run(), so the two must match. A mismatched pair throws
     * ClassCastException only when the task runs.
     */
    public final int taskId;
    public final Object target;

    public CarouselTaskRunnable(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any id not listed, including ids above 17, falls to default and treats the target as a
        // VoicePlayer.
        switch (this.taskId) {
            case 0:
                ((CarouselLayoutManager) this.target).requestLayout();
                return;
            case 1:
                View view = (View) this.target;
                ((InputMethodManager) ContextCompat.getSystemService(view.getContext(), InputMethodManager.class)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            case 2:
                // Material's side sheet settle task: SideSheetBehavior's drag helper and state are private.
                return;
            case 3:
                // A callback dispatcher's holder (not served in this build): nothing to dispatch.
                return;
            case 4:
                // Material's text field list presenter: its popup members are not public.
                return;
            case 5:
                // Material's auto-complete presenter: its popup members are not public.
                return;
            case 6:
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                textInputLayout.getEditText().requestLayout();
                return;
            case 7:
                // RippleHostView's reset lambda is private.
                return;
            case 8:
                // AndroidContentCaptureManager's change-checker lambda is private.
                return;
            case 9:
                // TextInputServiceAndroid's frame-callback lambda is private.
                return;
            case 10:
                // Carousel's update-items lambda is private.
                return;
            case 11:
                // DefaultAnalyticsCollector's release lambda is private.
                return;
            case 12:
                // DefaultPreloadManager's release lambda is private.
                return;
            case 13:
                // PlaybackVideoGraphWrapper's flush lambda is private.
                return;
            case 14:
                // Room's InvalidationTracker (not served) would refresh its tables.
                return;
            case 15:
                // The Material time picker's lambda is private.
                return;
            case 16:
                RecordBottomSheet recordBottomSheet = (RecordBottomSheet) this.target;
                recordBottomSheet.setCancelled(true);
                recordBottomSheet.dismiss(true);
                return;
            case 17:
                // Writes a Crashlytics key store (not served): it does nothing here.
                return;
            default:
                final VoicePlayer voicePlayer = (VoicePlayer) this.target;
                if (voicePlayer.getPlayer().isPlaying()) {
                    voicePlayer.getMCallback().invoke(voicePlayer.getPlayer().getCurrentPosition(), false);
                    return;
                }
                if (voicePlayer.getWaiting() && !voicePlayer.getPendingNext()) {
                    // Each run takes 20 ms off the wait, so it expects to be rerun about every 20
                    // ms. For example, a 1000 ms wait ends after 50 runs.
                    long remaining = voicePlayer.getRemainingWaitMs() - 20;
                    voicePlayer.setRemainingWaitMs(remaining);
                    if (remaining <= 0) {
                        voicePlayer.setRemainingWaitMs(0L);
                        voicePlayer.setWaiting(false);
                        int loops = voicePlayer.getLoopsLeft();
                        // Only positive counts are decremented. With loopsLeft 2 the clip replays
                        // once and then stops at 0. A negative count never reaches 0, so the clip
                        // replays indefinitely.
                        if (loops > 0) {
                            voicePlayer.setLoopsLeft(loops - 1);
                        }
                        if (voicePlayer.getLoopsLeft() == 0) {
                            if (voicePlayer.getAutoPlayNext()) {
                                // Reports the clip length (end minus start) with true once the
                                // last loop ends, and only when autoPlayNext is set.
                                voicePlayer.getMCallback().invoke(voicePlayer.getClipEndMs() - voicePlayer.getClipStartMs(), true);
                                return;
                            }
                            return;
                        }
                        voicePlayer.getPlayer().seekTo(0L);
                        voicePlayer.getPlayer().play();
                        voicePlayer.setRemainingWaitMs(voicePlayer.getWaitMs());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
