/*
 * Cache key contract: equality, hashing and feeding a MessageDigest, plus a shared UTF-8 charset.
 */
package app.image;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    boolean equals(Object obj);

    int hashCode();

    void updateDiskCacheKey(MessageDigest messageDigest);
}
