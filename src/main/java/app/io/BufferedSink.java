/*
 * Buffered output contract: writes go through an exposed Buffer and chain by returning the same
 * sink.
 */
package app.io;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer buffer();

    /**
     * Drains the whole given source into this sink and returns a byte count.
     */
    long writeAll(SentenceItemUpdater sentenceItemUpdater);

    BufferedSink writeUtf8(String str);

    BufferedSink write(ByteString byteString);

    BufferedSink write(byte[] source, int byteCount);

    BufferedSink write(byte[] source);
}
