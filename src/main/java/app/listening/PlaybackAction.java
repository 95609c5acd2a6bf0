package app.listening;

import app.enums.EnumEntryList;
import app.util3.AppUtils;

/**
 * Actions sent by PlaybackActionCallback. Kinds 0 to 3 follow declaration order; any other kind
 * gives HIDE_TEXT.
 */
public enum PlaybackAction {
    BACK_2_SECONDS,
    BACKWARD,
    PAUSE,
    FORWARD,
    HIDE_TEXT;

    private static final EnumEntryList $ENTRIES = AppUtils.enumEntries(values());

    private PlaybackAction() {
    }

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
