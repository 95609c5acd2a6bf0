/*
 * Identifies which listening setting changed; SettingToggleHandler reports AUTO_PLAY and DING.
 * getEntries returns the constants in declaration order.
 */
package app.listening;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ListeningOption {
    SPEED,
    LOOP,
    WAIT,
    AUTO_PLAY,
    DING;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private ListeningOption() {
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
