package com.galsatra.easyjapanese.model.newsdetail;

import app.util3.a_2;

/**
 * Each type string equals the constant's name, so getType() matches name() for both.
 */
public enum NewsParagraphType {
    BODY("BODY"),
    TITLE("TITLE");

    private final String type;

    public static N3.a_2 getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ N3.a_2 $ENTRIES = a_2.f(values());

    NewsParagraphType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }
}
