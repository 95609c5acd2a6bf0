/*
 * E-commerce event kinds, each carrying the lowercase name that getValue returns, such as
 * begin_checkout for BEGIN_CHECKOUT.
 */
package app.feedback;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EcommerceEvent {
    BEGIN_CHECKOUT("begin_checkout"),
    PURCHASE("purchase");
    
    /**
     * Entries list built once from values().
     */
    private static final EnumEntries<EcommerceEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    EcommerceEvent(String str) {
        this.value = str;
    }

    public static EnumEntries<EcommerceEvent> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
