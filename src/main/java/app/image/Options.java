/*
 * An ordered map from options to chosen values that serves as a cache key. get returns the set
 * value or the option's default, equality and hash follow the map, and updateDiskCacheKey feeds
 * each entry's key bytes and value through that option's encoder.
 */
package app.image;

import androidx.collection.ArrayMap;

import java.security.MessageDigest;

import app.maps.CachingArrayMap;

public final class Options implements Key {
    public final CachingArrayMap values = new CachingArrayMap();

    @Override // app.image.Key
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Entries are fed in map index order, so the digest depends on that order.
        for (int i = 0; i < this.values.size(); i++) {
            Option option = (Option) this.values.keyAt(i);
            Object valueAt = this.values.valueAt(i);
            CacheKeyUpdater cacheKeyUpdater = option.encoder;
            // Key bytes are computed lazily and cached on the option
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(Key.UTF_8);
            }
            cacheKeyUpdater.update(option.keyBytes, valueAt, messageDigest);
        }
    }

    public final Object get(Option option) {
        ArrayMap map = this.values;
        // containsKey is checked rather than a null get, so an option explicitly set to null
        // returns null, not its default.
        return map.containsKey(option) ? map.get(option) : option.value;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.values.hashCode();
    }

    public String toString() {
        return "Options{values=" + this.values + '}';
    }
}
