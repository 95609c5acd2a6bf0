/*
 * Readable source contract: read() fills the given Buffer up to byteCount bytes and returns a long
 * count.
 */
package app.io;

import java.io.Closeable;

public interface SentenceItemUpdater extends Closeable {
    ReplayButtonLabel timeout();

    long read(Buffer sink, long byteCount);
}
