package app.review;

import app.enums.EntryList;
import app.util3.AppUtils;

public enum ScreenId {
    MAIN,
    AGREEMENT;

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final EntryList $ENTRIES = AppUtils.enumEntries(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
