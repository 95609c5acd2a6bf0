/*
 * File system variant whose only own behaviour is a fixed name returned from toString().
 */
package app.io;

public final class NioSystemFileSystem extends ListeningDrawerContent {
    @Override
    public final String toString() {
        return "NioSystemFileSystem";
    }
}
