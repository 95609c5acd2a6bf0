package app.podcast;

import android.util.Log;
import android.widget.ImageButton;

import androidx.media3.common.Player;

import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity;

/** Swaps the play and pause buttons and records whether the player is ready. */
public final class PlaybackListener implements Player.Listener {

    public final EpisodeDetailActivity activity;

    public PlaybackListener(EpisodeDetailActivity episodeDetailActivity) {
        this.activity = episodeDetailActivity;
    }

    /**
     * Exactly one of the two buttons is visible at a time. The value 8 is View.GONE and 0 is
     * View.VISIBLE, and playing and not playing swap them.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            ((ImageButton) this.activity.findViewById(2131362094)).setVisibility(8);
            ((ImageButton) this.activity.findViewById(2131362093)).setVisibility(0);
        } else {
            ((ImageButton) this.activity.findViewById(2131362094)).setVisibility(0);
            ((ImageButton) this.activity.findViewById(2131362093)).setVisibility(8);
        }
    }

    /**
     * Values follow the Player states: 1 (idle) clears isPrepared and 3 (ready) sets it. 2
     * (buffering) and 4 (ended) only log and leave isPrepared as it was. Any other value is
     * ignored.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int playbackState) {
        if (playbackState == 1) {
            Log.d("EpisodeDetailActivity", "STATE_IDLE");
            this.activity.isPrepared = false;
            return;
        }
        if (playbackState != 2) {
            if (playbackState != 3) {
                if (playbackState != 4) {
                    return;
                }
                    Log.d("EpisodeDetailActivity", "STATE_ENDED");
                return;
            }
            Log.d("EpisodeDetailActivity", "STATE_READY");
            this.activity.isPrepared = true;
            return;
        }
        Log.d("EpisodeDetailActivity", "STATE_BUFFERING");
    }
}
