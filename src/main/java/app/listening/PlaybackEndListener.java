package app.listening;

import androidx.media3.common.Player;

/**
 * When playback ends, it may play the ding, then reports the clip length, e.g. 3500 − 1200 = 2300
 * ms. It marks the player waiting unless no wait and no loops remain.
 */
public final class PlaybackEndListener implements Player.Listener {
    public final VoicePlayer player;

    public PlaybackEndListener(VoicePlayer player) {
        this.player = player;
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int i) {
        Player.Listener.super.onPlaybackStateChanged(i);
        // 4 is the ended state
        if (i == 4) {
            VoicePlayer voicePlayer = this.player;
            if (voicePlayer.playDing) {
                voicePlayer.soundPool.play(voicePlayer.soundId, 1.0f, 1.0f, 1, 0, 1.0f);
            }
            if (voicePlayer.remainingWaitMs == 0) {
                if (voicePlayer.loopsLeft == 0) {
                    // TRUE signals the final pass: there is no wait and no loop left.
                    voicePlayer.callback.invoke(voicePlayer.clipEndMs - voicePlayer.clipStartMs, Boolean.TRUE);
                    return;
                }
                voicePlayer.callback.invoke(voicePlayer.clipEndMs - voicePlayer.clipStartMs, Boolean.FALSE);
                voicePlayer.waiting = true;
                return;
            }
            voicePlayer.callback.invoke(voicePlayer.clipEndMs - voicePlayer.clipStartMs, Boolean.FALSE);
            voicePlayer.waiting = true;
        }
    }
}
