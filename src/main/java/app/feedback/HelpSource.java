/*
 * Three help sources: the app, the dictionary and GPT, with a cached entries list.
 */
package app.feedback;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HelpSource {
    APP,
    DICTIONARY,
    GPT;

    private static final EnumEntries<HelpSource> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HelpSource> getEntries() {
        return $ENTRIES;
    }
}
