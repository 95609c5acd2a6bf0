/*
 * Two plain constants with no extra data. getEntries returns them in declaration order, TERMS then
 * PRIVACY, from a list built once.
 */
package com.galsatra.easyjapanese.model.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Agreement {
    TERMS,
    PRIVACY;

    private static final /* synthetic */ EnumEntries<Agreement> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Agreement> getEntries() {
        return $ENTRIES;
    }
}
