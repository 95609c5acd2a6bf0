/*
 * Runs on the Timer's thread and only posts a CarouselTaskRunnable built with the player and kind
 * 18 to the player's Handler. The actual work therefore runs on that Handler's thread, not the
 * Timer's.
 */
package app.listening;

import java.util.TimerTask;

import app.carousel.CarouselTaskRunnable;

public final class ProgressTimerTask extends TimerTask {
    public final VoicePlayer player;

    public ProgressTimerTask(VoicePlayer player) {
        this.player = player;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        VoicePlayer voicePlayer = this.player;
        voicePlayer.getHandler().post(new CarouselTaskRunnable(voicePlayer, 18));
    }
}
