/*
 * Holds two distinct shared instances, INSTANCE and ZERO, created once at class load.
 */
package app.connectivity;

import com.google.common.util.concurrent.r_2;

public final class Choice extends r_2 {
    public static final Choice INSTANCE;
    public static final Choice ZERO;

    static {
        INSTANCE = new Choice();
        ZERO = new Choice();
    }
}
