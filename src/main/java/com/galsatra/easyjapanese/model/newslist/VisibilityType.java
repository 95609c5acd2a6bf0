package com.galsatra.easyjapanese.model.newslist;

import app.util3.a_2;

/**
 * Each visibility string equals its constant's name. Unlike WeChatReturnType, the companion holds
 * no lookup table, so there is no reverse mapping from a string.
 */
public enum VisibilityType {
    MEMBERSHIP_VISIBLE("MEMBERSHIP_VISIBLE"),
    TIME_LIMIT_VISIBLE("TIME_LIMIT_VISIBLE"),
    INVISIBLE("INVISIBLE"),
    VISIBLE("VISIBLE");

    public static final Companion Companion;
    private final String visibility;

    public static N3.a_2 getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ N3.a_2 $ENTRIES = a_2.f(values());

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
