/*
 * Binder interface exposing one boolean playing state to read and set.
 */
package bindings;

import android.os.IInterface;

public interface PlayerControlInterface extends IInterface {
    boolean isPlaying();

    void setPlaying(boolean playing);
}
