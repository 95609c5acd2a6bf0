package com.galsatra.easyjapanese.model.newsdetail;

import app.util3.a_2;

/**
 * Each type string equals its constant's name. UNKNOWN is an ordinary constant, and nothing here
 * maps other strings to it.
 */
public enum VoiceType {
    BASIC_VOICE("BASIC_VOICE"),
    PREMIUM_MALE("PREMIUM_MALE"),
    PREMIUM_FEMALE("PREMIUM_FEMALE"),
    PREMIUM_CHILD("PREMIUM_CHILD"),
    UNKNOWN("UNKNOWN");

    private final String type;

    public static N3.a_2 getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ N3.a_2 $ENTRIES = a_2.f(values());

    VoiceType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }
}
