/*
 * Writable destination contract: write() takes byteCount bytes from a Buffer, and close() declares
 * no checked exception.
 */
package app.io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Sink extends Closeable, Flushable {
    @Override
    void close();

    ReplayButtonLabel timeout();

    @Override
    void flush() throws IOException;

    void write(Buffer buffer, long byteCount);
}
