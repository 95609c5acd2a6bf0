/*
 * Bundles a cache entry's expiry time, CacheValue key, CacheFlags, weight, ratio and count into
 * final fields set once by the constructor.
 */
package app.cache;

public final class CacheRecord {
    public final CacheFlags flags;
    public final double ratio, weight;
    public final long expiresAt;
    public final int count;
    public final CacheValue key;

    public CacheRecord(long expiresAt, CacheValue key, CacheFlags flags, double weight, double ratio, int count) {
        this.expiresAt = expiresAt;
        this.key = key;
        this.flags = flags;
        this.weight = weight;
        this.ratio = ratio;
        this.count = count;
    }
}
