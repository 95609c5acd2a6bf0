package app.feedback;

import app.enums.EntryList;
import app.util3.AppUtils;

/**
 * HelpTypeSwitchMap maps these constants to labels 1, 2 and 3 in declared order, so reordering
 * changes nothing there.
 */
public enum HelpSource {
    APP,
    DICTIONARY,
    GPT;

    private static final EntryList $ENTRIES = AppUtils.enumEntries(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
