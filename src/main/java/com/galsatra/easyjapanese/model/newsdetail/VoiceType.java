/*
 * Five voice options, each storing a string identical to its constant name and exposed by getType.
 * UNKNOWN is an ordinary constant, and nothing here maps other strings to it.
 */
package com.galsatra.easyjapanese.model.newsdetail;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VoiceType {
    BASIC_VOICE("BASIC_VOICE"),
    PREMIUM_MALE("PREMIUM_MALE"),
    PREMIUM_FEMALE("PREMIUM_FEMALE"),
    PREMIUM_CHILD("PREMIUM_CHILD"),
    UNKNOWN("UNKNOWN");

    private final String type;

    public static EnumEntries<VoiceType> getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ EnumEntries<VoiceType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    VoiceType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }
}
