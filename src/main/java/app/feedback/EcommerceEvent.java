package app.feedback;

import app.enums.EntryList;
import app.util3.AppUtils;

public enum EcommerceEvent {
    BEGIN_CHECKOUT("begin_checkout"),
    PURCHASE("purchase");
    
    private static final EntryList $ENTRIES = AppUtils.enumEntries(values());
    /**
     * value holds the lowercase event string. Use getValue(), since name() returns the uppercase
     * constant name.
     */
    private final String value;

    EcommerceEvent(String str) {
        this.value = str;
    }

    public static EntryList getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
