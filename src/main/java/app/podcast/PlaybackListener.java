/*
 * Listens to a Media3 player for the episode detail screen. Playing-state changes toggle the
 * screen's exo_play and exo_pause buttons, and playback-state changes log the state name. The
 * activity's isPrepared flag becomes true on STATE_READY and false on STATE_IDLE, and other states
 * leave it unchanged.
 */
package app.podcast;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.media3.common.Player;

import com.galsatra.easyjapanese.R;
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity;

/** Swaps the play and pause buttons and records whether the player is ready. */
public final class PlaybackListener implements Player.Listener {

    public final EpisodeDetailActivity activity;

    public PlaybackListener(EpisodeDetailActivity episodeDetailActivity) {
        this.activity = episodeDetailActivity;
    }

    /**
     * Exactly one of the two buttons is visible at a time, and playing and not playing swap them.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onIsPlayingChanged(boolean isPlaying) {
        // The views are looked up by id on every change rather than cached, and the casts assume
        // both ids resolve to ImageButtons in the activity's current layout.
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
        // IDLE means the player holds no prepared media, so the flag is cleared.
        if (playbackState == Player.STATE_IDLE) {
            Log.d("EpisodeDetailActivity", "STATE_IDLE");
            this.activity.isPrepared = false;
            return;
        }
        // BUFFERING and ENDED only log, and isPrepared keeps its last value, so a finished episode
        // still counts as prepared.
        if (playbackState != Player.STATE_BUFFERING) {
            if (playbackState != Player.STATE_READY) {
                // Any other state value is ignored without logging.
                if (playbackState != Player.STATE_ENDED) {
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
