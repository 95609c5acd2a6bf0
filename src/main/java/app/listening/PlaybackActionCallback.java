/*
 * Binds a fixed kind to a one-argument callback so that it can run as a no-argument action, such
 * as a button handler. Each invoke passes exactly one PlaybackAction to the callback and returns
 * Unit.
 */
package app.listening;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PlaybackActionCallback implements Function0 {
    public final Function1 callback;
    public final int kind;

    public PlaybackActionCallback(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // kind selects which playback action is passed to the callback
        switch (this.kind) {
            // For kinds 0 through 3 the action passed is the PlaybackAction with the same ordinal;
            // for example, kind 2 sends PAUSE.
            case 0:
                this.callback.invoke(PlaybackAction.BACK_2_SECONDS);
                break;
            case 1:
                this.callback.invoke(PlaybackAction.BACKWARD);
                break;
            case 2:
                this.callback.invoke(PlaybackAction.PAUSE);
                break;
            case 3:
                this.callback.invoke(PlaybackAction.FORWARD);
                break;
            // Kind 4, and also any other value such as -1 or 9, sends HIDE_TEXT.
            default:
                this.callback.invoke(PlaybackAction.HIDE_TEXT);
                break;
        }
        return Unit.INSTANCE;
    }
}
