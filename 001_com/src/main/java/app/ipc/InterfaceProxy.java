/*
 * Client side of a Binder interface: subclasses get a request from obtainRequestParcel, which
 * writes the interface token first, add their arguments, then pass it to transact. transact sends
 * it synchronously, rethrows any exception the remote side wrote into the reply, and returns that
 * reply.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected InterfaceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    /**
     * Always recycles send; on failure the reply is recycled too, and on success the caller owns
     * the returned reply and must recycle it.
     */
    protected final Parcel transact(int num, Parcel send) throws RemoteException {
        Parcel receive = Parcel.obtain();
        try {
            binder.transact(num, send, receive, 0);
            receive.readException();
        } catch (RuntimeException | RemoteException e) {
            receive.recycle();
            throw e;
        } finally {
            send.recycle();
        }

        return receive;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }
}
