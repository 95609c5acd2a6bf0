/*
 * Buffered input contract that can be read as a stream, channel or decoded string.
 */
package app.io;

import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends SentenceItemUpdater, ReadableByteChannel {
    InputStream inputStream();

    long readAll(Sink sink);

    /**
     * Matches upcoming bytes against the given option list and returns an int choice.
     */
    int select(ListeningBottomBar options);

    String readString(Charset charset);
}
