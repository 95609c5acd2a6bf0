/*
 * Keeps one shared f0.c, also the only element of the holders array.
 */
package app.core;

public abstract class SharedHolders {
    public static final f0.c sharedInstance = new f0.c();
    public static final f0.c[] holders = {sharedInstance};
}
