/*
 * handles reports whether a source is decodable under the given options; decode produces a result
 * at the given width and height.
 */
package app.image;

import java.io.IOException;

import app.resource.SentenceItemUpdater;

public interface ResourceDecoder {
    boolean handles(Object obj, Options options) throws IOException;

    SentenceItemUpdater decode(Object obj, int width, int height, Options options) throws IOException;
}
