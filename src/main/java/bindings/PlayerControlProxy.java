/*
 * Client side of the binder interface. Each call writes DESCRIPTOR as the interface token,
 * transacts on remote, lets Parcel.readException rethrow any error the service reported, and
 * recycles both parcels in finally, whether or not the call fails. The codes used here, 2 for
 * isPlaying and 1 for setPlaying, must match the ones PlayerControlStub dispatches on.
 */
package bindings;

import android.os.IBinder;
import android.os.Parcel;

public final class PlayerControlProxy implements PlayerControlInterface {
    /**
     * Must be set before any call; asBinder returns it as is.
     */
    public IBinder remote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override // bindings.PlayerControlInterface
    public final boolean isPlaying() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            try {
                data.writeInterfaceToken(PlayerControlStub.DESCRIPTOR);
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable th) {
            // rethrowUnchecked throws the original throwable, such as a RemoteException,
            // unchanged, so this throw is never reached.
            throw rethrowUnchecked(th);
        }
    }

    @Override // bindings.PlayerControlInterface
    public final void setPlaying(boolean playing) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            try {
                data.writeInterfaceToken(PlayerControlStub.DESCRIPTOR);
                data.writeInt(playing ? 1 : 0);
                this.remote.transact(1, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable (such as RemoteException) without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
