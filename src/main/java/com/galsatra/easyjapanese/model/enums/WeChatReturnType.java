/*
 * Pairs each constant with an integer code. At class load it builds a map from code to constant,
 * so a numeric code can be turned back into LOGIN or SHARE.
 */
package com.galsatra.easyjapanese.model.enums;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WeChatReturnType {
    LOGIN(1),
    SHARE(2);

    public static final Companion Companion;
    /**
     * Keyed by code in declaration order. For example, map.get(2) gives SHARE, while a code with
     * no constant, such as 3, gives null.
     */
    public static final Map<Integer, WeChatReturnType> map;
    private final int code;

    public static EnumEntries<WeChatReturnType> getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ EnumEntries<WeChatReturnType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    WeChatReturnType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        Companion companion = new Companion();
        Companion = companion;
        // Lookup table from code to constant
        Iterable entries = getEntries();
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        for (Object obj : entries) {
            linkedHashMap.put(Integer.valueOf(((WeChatReturnType) obj).code), obj);
        }
        map = linkedHashMap;
    }
}
