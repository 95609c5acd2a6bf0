/*
 * Contact channels offered in the contact dialog; ordinal order decides each one's label.
 */
package app.feedback;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContactType {
    EMAIL,
    WECHAT_CS;

    private static final EnumEntries<ContactType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ContactType> getEntries() {
        return $ENTRIES;
    }
}
