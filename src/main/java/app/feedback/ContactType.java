package app.feedback;

import app.enums.EntryList;
import app.util3.AppUtils;

/**
 * Declaration order matters because ContactDialogs switches on ordinal 0 for EMAIL and 1 for
 * WECHAT_CS.
 */
public enum ContactType {
    EMAIL,
    WECHAT_CS;

    private static final EntryList $ENTRIES = AppUtils.enumEntries(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
