/*
 * Four visibility states, each storing a string equal to its own name and returned by
 * getVisibility, so VISIBLE.getVisibility() is "VISIBLE". The Companion has no members, so lookup
 * by string goes through valueOf or getEntries.
 */
package com.galsatra.easyjapanese.model.newslist;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VisibilityType {
    MEMBERSHIP_VISIBLE("MEMBERSHIP_VISIBLE"),
    TIME_LIMIT_VISIBLE("TIME_LIMIT_VISIBLE"),
    INVISIBLE("INVISIBLE"),
    VISIBLE("VISIBLE");

    public static final Companion Companion;
    private final String visibility;

    public static EnumEntries<VisibilityType> getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ EnumEntries<VisibilityType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    VisibilityType(String visibility) {
        this.visibility = visibility;
    }

    public final String getVisibility() {
        return this.visibility;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        Companion companion = new Companion();
        Companion = companion;
    }
}
