/*
 * Two paragraph kinds, each carrying a string equal to its own constant name, which getType
 * returns. For example, TITLE.getType() is "TITLE"; no JSON name mapping is declared.
 */
package com.galsatra.easyjapanese.model.newsdetail;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NewsParagraphType {
    BODY("BODY"),
    TITLE("TITLE");

    private final String type;

    public static EnumEntries<NewsParagraphType> getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ EnumEntries<NewsParagraphType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    NewsParagraphType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }
}
