/*
 * Listens to a media3 Player and reacts only when playback reaches STATE_ENDED. It may play a ding
 * through the VoicePlayer's SoundPool, then reports the clip length to the player's callback
 * together with whether the sequence is finished. When the sequence is not finished, it marks the
 * player as waiting.
 */
package app.listening;

import androidx.media3.common.Player;

public final class PlaybackEndListener implements Player.Listener {
    public final VoicePlayer player;

    public PlaybackEndListener(VoicePlayer player) {
        this.player = player;
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int playbackState) {
        // Calls the interface's default handler first, then applies the end-of-clip logic.
        Player.Listener.super.onPlaybackStateChanged(playbackState);
        if (playbackState == Player.STATE_ENDED) {
            VoicePlayer voicePlayer = this.player;
            // The ding plays at full left and right volume, priority 1, with no loop and normal
            // rate.
            if (voicePlayer.getPlayDing()) {
                voicePlayer.getSoundPool().play(voicePlayer.getSoundId(), 1.0f, 1.0f, 1, 0, 1.0f);
            }
            // TRUE is reported only when no wait time remains and no loops are left; every other
            // path reports FALSE and sets waiting.
            if (voicePlayer.getRemainingWaitMs() == 0) {
                if (voicePlayer.getLoopsLeft() == 0) {
                    // The first argument is the clip length in ms; for example, start 1000 and end
                    // 4500 give 3500.
                    voicePlayer.getMCallback().invoke(voicePlayer.getClipEndMs() - voicePlayer.getClipStartMs(), Boolean.TRUE);
                    return;
                }
                voicePlayer.getMCallback().invoke(voicePlayer.getClipEndMs() - voicePlayer.getClipStartMs(), Boolean.FALSE);
                voicePlayer.setWaiting(true);
                return;
            }
            // Wait time still remains, so the outcome is the same as when loops are left: report
            // FALSE and enter waiting.
            voicePlayer.getMCallback().invoke(voicePlayer.getClipEndMs() - voicePlayer.getClipStartMs(), Boolean.FALSE);
            voicePlayer.setWaiting(true);
        }
    }
}
