/*
 * Writes a resource to a file using options, returning a boolean result.
 */
package app.image;

import java.io.File;

public interface ResourceEncoder {
    boolean encode(Object obj, File file, Options options);
}
