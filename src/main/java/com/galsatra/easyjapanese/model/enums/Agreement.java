package com.galsatra.easyjapanese.model.enums;

import app.util3.a_2;

/**
 * Holds no state beyond the two constants. getEntries returns the one shared $ENTRIES object.
 */
public enum Agreement {
    TERMS,
    PRIVACY;

    private static final /* synthetic */ N3.a_2 $ENTRIES = a_2.f(values());

    public static N3.a_2 getEntries() {
        return $ENTRIES;
    }
}
