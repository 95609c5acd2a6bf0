package com.galsatra.easyjapanese.model.newsdetail;

import a2.b_2;

import androidx.annotation.Keep;

import app.util3.a_2;

/**
 * Eight morpheme kinds, each tagged with a lowercase string. getEntries returns the shared
 * $ENTRIES built once at class load.
 */
@Keep
public enum MorphemeType {
    @b_2("noun")
    NOUN,
    @b_2("particle")
    PARTICLE,
    @b_2("verb")
    VERB,
    @b_2("adverb")
    ADVERB,
    @b_2("adjective")
    ADJECTIVE,
    @b_2("auxiliary")
    AUXILIARY,
    @b_2("punctuation")
    PUNCTUATION,
    @b_2("other")
    OTHER;

    public static N3.a_2 getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ N3.a_2 $ENTRIES = a_2.f(values());
}
