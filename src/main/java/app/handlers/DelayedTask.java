/*
 * Runnable that performs one of three deferred actions on a target chosen by kind, passing the
 * stored long along. PlaybackTimerTask posts kind 0 to the UI thread, where it counts playback
 * time on a NewsDetailActivity. Kinds 1 and 2 hand the long to media3 dispatch and preload calls.
 */
package app.handlers;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;

public final class DelayedTask implements Runnable {
    public final long deadline;
    public final int kind;
    public final Object target;

    public DelayedTask(Object target, long deadline, int kind) {
        this.kind = kind;
        this.target = target;
        this.deadline = deadline;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long deadline = this.deadline;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                int stateCode = NewsDetailActivity.stateCode;
                NewsDetailActivity newsDetailActivity = (NewsDetailActivity) target;
                // Each tick adds ten seconds of playback; close the screen once the limit is reached
                if (newsDetailActivity.getPlayer().isPlaying()) {
                    long played = newsDetailActivity.elapsed + 10000;
                    newsDetailActivity.elapsed = played;
                    // Example: with deadline 60000 and elapsed 50000, one playing tick makes
                    // elapsed 60000 and finishes the activity; ticks while paused add nothing.
                    if (played >= deadline) {
                        newsDetailActivity.finish();
                    }
                }
                break;
            case 1:
                ((AudioRendererEventListener.EventDispatcher) target).positionAdvancing(deadline);
                break;
            default:
                ((PreloadMediaSource) target).preload(deadline);
                break;
        }
    }
}
