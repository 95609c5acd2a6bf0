/*
 * Names the two screens, MAIN and AGREEMENT, in declaration order.
 */
package app.review;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScreenId {
    MAIN,
    AGREEMENT;

    /**
     * Built once from values(), so getEntries() returns the same shared list on every call.
     */
    private static final EnumEntries<ScreenId> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ScreenId> getEntries() {
        return $ENTRIES;
    }
}
