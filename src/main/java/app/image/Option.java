/*
 * A named setting with a default value and an encoder that writes it into a cache digest. Identity
 * is the key string alone, so options with equal keys but different defaults or encoders compare
 * equal.
 */
package app.image;

import android.text.TextUtils;

import app.calendar.CalendarItemStyle;

public final class Option {
    public static final CalendarItemStyle NO_OP = new CalendarItemStyle(11);
    public final CacheKeyUpdater encoder;
    public final String key;
    /**
     * The key's UTF-8 bytes, filled lazily by Options; volatile so other threads see the cached
     * array.
     */
    public volatile byte[] keyBytes;
    public final Object value;

    public Option(String str, Object obj, CacheKeyUpdater cacheKeyUpdater) {
        // Null or empty keys throw, since equality and hashing rest on the key.
        if (!TextUtils.isEmpty(str)) {
            this.key = str;
            this.value = obj;
            this.encoder = cacheKeyUpdater;
        } else {
            throw new IllegalArgumentException("Must not be null or empty");
        }
    }

    public static Option of(Object obj, String str) {
        return new Option(str, obj, NO_OP);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof Option) {
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return androidx.compose.foundation.b_2.r(new StringBuilder("Option{key='"), this.key, "'}");
    }
}
