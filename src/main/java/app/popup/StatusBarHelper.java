/*
 * Holds two navigation bar view names as keys with null values in a static map, and looks up and
 * caches the system status bar height.
 */
package app.popup;

import android.content.res.Resources;

import java.util.HashMap;

public abstract class StatusBarHelper {

    public static final HashMap navigationBarViewNames;

    public static int statusBarHeight;

    static {
        HashMap hashMap = new HashMap();
        navigationBarViewNames = hashMap;
        hashMap.put("navigationbarbackground", null);
        hashMap.put("immersion_navigation_bar_view", null);
    }

    /** Returns the system status bar height in pixels, cached after the first lookup. */
    public static int getStatusBarHeight() {
        int dimensionPixelSize;
        // Zero means not yet looked up; if the resource is missing the height stays 0, so the
        // lookup repeats on every call.
        if (statusBarHeight == 0) {
            Resources system = Resources.getSystem();
            int identifier = system.getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when no such resource exists, which yields a height of 0.
            if (identifier <= 0) {
                dimensionPixelSize = 0;
            } else {
                dimensionPixelSize = system.getDimensionPixelSize(identifier);
            }
            statusBarHeight = dimensionPixelSize;
        }
        return statusBarHeight;
    }
}
