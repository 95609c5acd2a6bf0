/*
 * Playback commands sent through PlaybackActionCallback. Kinds 0 to 3 select the constant with
 * that ordinal, and any other kind selects HIDE_TEXT. getEntries lists them in declaration order.
 */
package app.listening;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackAction {
    BACK_2_SECONDS,
    BACKWARD,
    PAUSE,
    FORWARD,
    HIDE_TEXT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private PlaybackAction() {
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
