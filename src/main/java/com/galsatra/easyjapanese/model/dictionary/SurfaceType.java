/*
 * Three surface kinds, each tied by @SerializedName to a JSON string. Gson therefore reads
 * "writing" as WRITING and turns any unlisted string into null.
 */
package com.galsatra.easyjapanese.model.dictionary;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum SurfaceType {
    @SerializedName("pronunciation")
    PRONUNCIATION,
    @SerializedName("otherPronunciation")
    OTHER_PRONUNCIATION,
    @SerializedName("writing")
    WRITING;

    public static EnumEntries<SurfaceType> getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ EnumEntries<SurfaceType> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
