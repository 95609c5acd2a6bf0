/*
 * Player listener for NewsDetailActivity that keeps the play and pause buttons in step with
 * playback and logs state changes under the NewsDetailActivity tag. It looks the buttons up by id
 * on each callback, so the activity's layout must contain both exo_play and exo_pause as
 * ImageButtons.
 */
package app.handlers;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.media3.common.Player;

import com.galsatra.easyjapanese.R;
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;

public final class NewsDetailPlayerListener implements Player.Listener {
    public final NewsDetailActivity activity;

    public NewsDetailPlayerListener(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onIsPlayingChanged(boolean isPlaying) {
        // One of the two buttons is visible at a time: pause while playing, play otherwise. The
        // hidden one is set to GONE, so it takes no space.
        if (isPlaying) {
            ((ImageButton) this.activity.findViewById(R.id.exo_play)).setVisibility(View.GONE);
            ((ImageButton) this.activity.findViewById(R.id.exo_pause)).setVisibility(View.VISIBLE);
        } else {
            ((ImageButton) this.activity.findViewById(R.id.exo_play)).setVisibility(View.VISIBLE);
            ((ImageButton) this.activity.findViewById(R.id.exo_pause)).setVisibility(View.GONE);
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int playbackState) {
        // This only logs, and any other value is ignored.
        if (playbackState == Player.STATE_IDLE) {
            Log.d("NewsDetailActivity", "STATE_IDLE");
            return;
        }
        if (playbackState == Player.STATE_BUFFERING) {
            Log.d("NewsDetailActivity", "STATE_BUFFERING");
        } else if (playbackState == Player.STATE_READY) {
            Log.d("NewsDetailActivity", "STATE_READY");
        } else {
            if (playbackState != Player.STATE_ENDED) {
                return;
            }
            Log.d("NewsDetailActivity", "STATE_ENDED");
        }
    }
}
