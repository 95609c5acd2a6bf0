/*
 * Enumerates the states a load can be in; getEntries returns the constants as a list in
 * declaration order.
 */
package app.listening;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {
    IDLE,
    LOADING,
    FINISHED,
    ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private LoadState() {
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
