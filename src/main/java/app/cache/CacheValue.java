/*
 * Wraps one final int, used as the key of CacheRecord.
 */
package app.cache;

public final class CacheValue {
    public final int value;

    public CacheValue(int value) {
        this.value = value;
    }
}
