package app.core;

import android.os.Build;

/**
 * The device level is read once, when this class is first loaded.
 */
public abstract class SdkFlags {
    // PendingIntent.FLAG_MUTABLE (0x02000000) on API 31+, no flag below.
    public static final int mutableFlag = Build.VERSION.SDK_INT >= 31 ? 1 << 25 : 0;
}
