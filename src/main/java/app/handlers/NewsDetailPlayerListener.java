package app.handlers;

import android.util.Log;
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
        if (isPlaying) {
            ((ImageButton) this.activity.findViewById(R.id.exo_play)).setVisibility(8);
            ((ImageButton) this.activity.findViewById(R.id.exo_pause)).setVisibility(0);
        } else {
            ((ImageButton) this.activity.findViewById(R.id.exo_play)).setVisibility(0);
            ((ImageButton) this.activity.findViewById(R.id.exo_pause)).setVisibility(8);
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int playbackState) {
        // 1 to 4 are the Player states idle, buffering, ready and ended. This only logs, and any
        // other value is ignored.
        if (playbackState == 1) {
            Log.d("NewsDetailActivity", "STATE_IDLE");
            return;
        }
        if (playbackState == 2) {
            Log.d("NewsDetailActivity", "STATE_BUFFERING");
        } else if (playbackState == 3) {
            Log.d("NewsDetailActivity", "STATE_READY");
        } else {
            if (playbackState != 4) {
                return;
            }
            Log.d("NewsDetailActivity", "STATE_ENDED");
        }
    }
}
