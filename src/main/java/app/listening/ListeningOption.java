package app.listening;

import app.enums.EnumEntryList;
import app.util3.AppUtils;

/**
 * Setting options. Of these, SettingToggleHandler sends only AUTO_PLAY and DING.
 */
public enum ListeningOption {
    SPEED,
    LOOP,
    WAIT,
    AUTO_PLAY,
    DING;

    private static final EnumEntryList $ENTRIES = AppUtils.enumEntries(values());

    private ListeningOption() {
    }

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
