/*
 * Resetter that empties a pooled List; any other object fails the cast.
 */
package app.pool;

import java.util.List;

public final class ListClearer implements Resetter {

    @Override // app.pool.Resetter
    public final void reset(Object obj) {
        ((List) obj).clear();
    }
}
