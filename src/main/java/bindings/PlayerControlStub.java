/*
 * Turns incoming binder transactions into calls on the object itself, cast to PlayerControlBinder.
 * onTransact checks the interface token for codes 1 to 16777215 and answers one fixed query code
 * with DESCRIPTOR. Code 1 reads an int and calls setPlaying, code 2 replies with isPlaying as 1 or
 * 0, and any other code goes to Binder.
 */
package bindings;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import player.PlayerControlBinder;

public abstract class PlayerControlStub extends Binder implements PlayerControlInterface {
    /**
     * Must equal the token the proxy writes; it is package-private, so PlayerControlProxy in the
     * same package reads it directly.
     */
    static final String DESCRIPTOR = "com.galsatra.easyjapanese.IPlayerControlInterface";
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(DESCRIPTOR);
        }
        if (code == 1598968902) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code != 1) {
            if (code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            // Because of the cast, only a PlayerControlBinder subclass can serve codes 1 and 2.
            boolean playing = ((PlayerControlBinder) this).isPlaying();
            reply.writeNoException();
            reply.writeInt(playing ? 1 : 0);
        } else {
            ((PlayerControlBinder) this).setPlaying(data.readInt() != 0);
            reply.writeNoException();
        }
        return true;
    }
}
