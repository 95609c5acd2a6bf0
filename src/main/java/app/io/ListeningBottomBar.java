/*
 * Read-only list of ByteString options backed by an array, the option type passed to
 * BufferedSource.select(). The directory array is kept beside the segments but not read by the
 * shown methods.
 */
package app.io;

import java.util.RandomAccess;

import app.collections.BaseList;

public final class ListeningBottomBar extends BaseList implements RandomAccess {
    public final int[] directory;
    public final ByteString[] segments;

    public ListeningBottomBar(ByteString[] byteStringArr, int[] iArr) {
        this.segments = byteStringArr;
        this.directory = iArr;
    }

    @Override
    public final boolean contains(Object obj) {
        // Rejecting non-ByteString arguments first means the inherited search only ever sees
        // ByteString values.
        if (obj instanceof ByteString) {
            return super.contains((ByteString) obj);
        }
        return false;
    }

    @Override
    public final Object get(int index) {
        // Indexes the array directly, so an index out of range throws
        // ArrayIndexOutOfBoundsException.
        return this.segments[index];
    }

    @Override
    public final int getSize() {
        return this.segments.length;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof ByteString) {
            return super.indexOf((ByteString) obj);
        }
        // Any other argument type gets -1, the usual not-found answer.
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof ByteString) {
            return super.lastIndexOf((ByteString) obj);
        }
        return -1;
    }
}
