/*
 * Contract for reading an image's type and orientation from either an input stream or a byte
 * buffer; the orientation reads take an ArrayPool as well.
 */
package app.image;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import app.pool.ArrayPool;

public interface ImageHeaderReader {
    int getOrientation(InputStream inputStream, ArrayPool arrayPool) throws IOException;

    int getOrientation(ByteBuffer byteBuffer, ArrayPool arrayPool) throws IOException;

    ImageHeaderParser.ImageType getType(ByteBuffer byteBuffer) throws IOException;

    ImageHeaderParser.ImageType getType(InputStream inputStream) throws IOException;
}
