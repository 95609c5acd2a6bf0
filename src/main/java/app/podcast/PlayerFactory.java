/*
 * The invoke method maps kind 0 to a new ExoPlayer and every other value to a new TtsPlayer, both
 * built with the activity as their context. Each call creates a fresh instance.
 */
package app.podcast;

import androidx.media3.exoplayer.ExoPlayer;

import app.functions.ClickAction;
import app.purchase2.TtsPlayer;

import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity;

/** Creates the objects that EpisodeDetailActivity builds on demand, chosen by {@code kind}. */
public final class PlayerFactory implements ClickAction {

    public final int kind;

    public final EpisodeDetailActivity activity;

    public PlayerFactory(EpisodeDetailActivity episodeDetailActivity, int i) {
        this.kind = i;
        this.activity = episodeDetailActivity;
    }

    @Override
    public final Object invoke() {
        EpisodeDetailActivity episodeDetailActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = EpisodeDetailActivity.version;
                return new ExoPlayer.Builder(episodeDetailActivity).build();
            // The default branch catches every kind except 0, so 1 or -1 both yield a TtsPlayer.
            default:
                int j = EpisodeDetailActivity.version;
                return new TtsPlayer(episodeDetailActivity);
        }
    }
}
