package com.galsatra.easyjapanese.model.dictionary;

import a2.b_2;

import androidx.annotation.Keep;

import app.util3.a_2;

/**
 * getEntries always returns the same $ENTRIES instance, built from values() once when the class
 * loads.
 */
@Keep
public enum SurfaceType {
    @b_2("pronunciation")
    PRONUNCIATION,
    @b_2("otherPronunciation")
    OTHER_PRONUNCIATION,
    @b_2("writing")
    WRITING;

    public static N3.a_2 getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ N3.a_2 $ENTRIES = a_2.f(values());
}
