package app.carousel;

import app.handlers.SwitchDispatcher;

import app.listeners.SideSheetSettleTask;

import app.network.CallExchange;

import app.callbacks.CallbackHolder;

import app.dispatch.CallbackDispatcher;

import app.textfield.ListPresenter;

import app.textfield.AutoCompletePresenter;

import app.record.RecordBottomSheet;

import app.cache.CacheEntry;

import app.cache.CacheStore;

import app.cachekeys.CacheKeyPair;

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
import androidx.room.InvalidationTracker;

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

    public CarouselTaskRunnable(Object obj, int i) {
        this.taskId = i;
        this.target = obj;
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
                ((InputMethodManager) ContextCompat.getSystemService(view.getContext(), InputMethodManager.class)).showSoftInput(view, 1);
                return;
            case 2:
                SideSheetSettleTask settleTask = (SideSheetSettleTask) this.target;
                // Cleared first so that a new settle task can be posted while this one decides
                // whether to continue.
                settleTask.settlingPosted = false;
                SideSheetBehavior behavior = (SideSheetBehavior) settleTask.behavior;
                ViewDragHelper dragHelper = behavior.i;
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    settleTask.continueSettling(settleTask.targetState);
                } else if (behavior.h == 2) {
                    behavior.f(settleTask.targetState);
                }
                return;
            case 3:
                CallbackHolder callbackHolder = (CallbackHolder) this.target;
                // getClass() throws NullPointerException for a null holder before anything is
                // dispatched.
                callbackHolder.getClass();
                SwitchDispatcher switchTask = new SwitchDispatcher(callbackHolder, 17);
                ((CallbackDispatcher) callbackHolder.dispatcher).dispatch(switchTask);
                return;
            case 4:
                ((ListPresenter) this.target).setPopupVisible(true);
                return;
            case 5:
                AutoCompletePresenter autoCompletePresenter = (AutoCompletePresenter) this.target;
                boolean isVisible = autoCompletePresenter.popup.isPopupShowing();
                autoCompletePresenter.setPopupVisible(isVisible);
                // Records the state just applied, so lastPopupShowing always matches the popup as
                // this run saw it.
                autoCompletePresenter.lastPopupShowing = isVisible;
                return;
            case 6:
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                textInputLayout.d.requestLayout();
                return;
            case 7:
                RippleHostView.a((RippleHostView) this.target);
                return;
            case 8:
                AndroidContentCaptureManager.a((AndroidContentCaptureManager) this.target);
                return;
            case 9:
                TextInputServiceAndroid.a((TextInputServiceAndroid) this.target);
                return;
            case 10:
                Carousel.a((Carousel) this.target);
                return;
            case 11:
                DefaultAnalyticsCollector.Q((DefaultAnalyticsCollector) this.target);
                return;
            case 12:
                DefaultPreloadManager.h((DefaultPreloadManager) this.target);
                return;
            case 13:
                PlaybackVideoGraphWrapper.b((PlaybackVideoGraphWrapper) this.target);
                return;
            case 14:
                InvalidationTracker.a((InvalidationTracker) this.target);
                return;
            case 15:
                ((com.google.android.material.timepicker.e) this.target).a();
                return;
            case 16:
                RecordBottomSheet recordBottomSheet = (RecordBottomSheet) this.target;
                recordBottomSheet.cancelled = true;
                recordBottomSheet.cancel(true);
                return;
            case 17:
                CallExchange callExchange = (CallExchange) this.target;
                ((AtomicReference) callExchange.written).set(null);
                Map map = null;
                synchronized (callExchange) {
                    if (((AtomicMarkableReference) callExchange.call).isMarked()) {
                        CacheEntry cacheEntry = (CacheEntry) ((AtomicMarkableReference) callExchange.call).getReference();
                        synchronized (cacheEntry) {
                            // An unmodifiable copy taken under the entry's lock, so later changes
                            // to the entry do not alter what is stored.
                            map = Collections.unmodifiableMap(new HashMap<>(cacheEntry.values));
                        }
                        AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) callExchange.call;
                        // Unmarking inside the exchange lock means the same entry is stored only
                        // once until it is marked again.
                        atomicMarkableReference.set((CacheEntry) atomicMarkableReference.getReference(), false);
                    }
                }
                // The store write runs outside both locks. When the call was not marked, map stays
                // null and nothing is written.
                if (map != null) {
                    CacheKeyPair cacheKeyPair = (CacheKeyPair) callExchange.client;
                    CacheStore cacheStore = (CacheStore) cacheKeyPair.store;
                    String str = (String) cacheKeyPair.key;
                    cacheStore.put(str, map, callExchange.closed);
                    return;
                }
                return;
            default:
                final VoicePlayer voicePlayer = (VoicePlayer) this.target;
                if (voicePlayer.player.isPlaying()) {
                    voicePlayer.callback.invoke(voicePlayer.player.getCurrentPosition(), false);
                    return;
                }
                if (voicePlayer.waiting && !voicePlayer.pendingNext) {
                    // Each run takes 20 ms off the wait, so it expects to be rerun about every 20
                    // ms. For example, a 1000 ms wait ends after 50 runs.
                    long remaining = voicePlayer.remainingWaitMs - 20;
                    voicePlayer.remainingWaitMs = remaining;
                    if (remaining <= 0) {
                        voicePlayer.remainingWaitMs = 0L;
                        voicePlayer.waiting = false;
                        int loops = voicePlayer.loopsLeft;
                        // Only positive counts are decremented. With loopsLeft 2 the clip replays
                        // once and then stops at 0. A negative count never reaches 0, so the clip
                        // replays indefinitely.
                        if (loops > 0) {
                            voicePlayer.loopsLeft = loops - 1;
                        }
                        if (voicePlayer.loopsLeft == 0) {
                            if (voicePlayer.autoPlayNext) {
                                // Reports the clip length (end minus start) with true once the
                                // last loop ends, and only when autoPlayNext is set.
                                voicePlayer.callback.invoke(voicePlayer.clipEndMs - voicePlayer.clipStartMs, true);
                                return;
                            }
                            return;
                        }
                        voicePlayer.player.seekTo(0L);
                        voicePlayer.player.play();
                        voicePlayer.remainingWaitMs = voicePlayer.waitMs;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
