/*
 * Service side of a Binder interface. The constructor attaches this object under the descriptor so
 * that same-process lookups get it directly. onTransact passes system codes to Binder and checks
 * the interface token on user codes before handing them to onCustomTransact, which subclasses
 * override.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceStub extends Binder implements IInterface {
    protected InterfaceStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int num, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;

        // Codes above LAST_CALL_TRANSACTION are system ones such as ping; any that Binder leaves
        // unhandled still reach onCustomTransact.
        if (num > IBinder.LAST_CALL_TRANSACTION) {
            handled = super.onTransact(num, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }

        if (handled) {
            return true;
        }

        return onCustomTransact(num, data, reply, flags);
    }

    protected boolean onCustomTransact(int num, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
