/*
 * TimerTask that, on each timer run, posts a kind-0 DelayedTask through the activity's
 * runOnUiThread. The playback count and any finish call therefore happen on the main thread rather
 * than the Timer thread.
 */
package app.handlers;

import android.app.Activity;

import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;

import java.util.TimerTask;

public final class PlaybackTimerTask extends TimerTask {
    public final NewsDetailActivity activity;
    public final long limit;

    public PlaybackTimerTask(NewsDetailActivity newsDetailActivity, long limit) {
        this.activity = newsDetailActivity;
        this.limit = limit;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        Activity activity = this.activity;
        activity.runOnUiThread(new DelayedTask(activity, this.limit, 0));
    }
}
