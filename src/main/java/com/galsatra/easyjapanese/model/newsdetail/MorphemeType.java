/*
 * Eight morpheme kinds, each tied by @SerializedName to the lowercase string Gson reads, so "verb"
 * parses to VERB. A string outside these eight parses to null, not to OTHER.
 */
package com.galsatra.easyjapanese.model.newsdetail;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum MorphemeType {
    @SerializedName("noun")
    NOUN,
    @SerializedName("particle")
    PARTICLE,
    @SerializedName("verb")
    VERB,
    @SerializedName("adverb")
    ADVERB,
    @SerializedName("adjective")
    ADJECTIVE,
    @SerializedName("auxiliary")
    AUXILIARY,
    @SerializedName("punctuation")
    PUNCTUATION,
    @SerializedName("other")
    OTHER;

    public static EnumEntries<MorphemeType> getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ EnumEntries<MorphemeType> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
