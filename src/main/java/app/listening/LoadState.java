package app.listening;

import app.enums.EnumEntryList;
import app.util3.AppUtils;

/**
 * Load states. getEntries returns a list built once, in declaration order.
 */
public enum LoadState {
    IDLE,
    LOADING,
    FINISHED,
    ERROR;

    private static final EnumEntryList $ENTRIES = AppUtils.enumEntries(values());

    private LoadState() {
    }

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
