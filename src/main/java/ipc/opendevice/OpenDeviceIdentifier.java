/*
 * Binder interface for a remote service that returns an identifier string and a limited flag.
 * Stub.asInterface returns the local implementation when the binder is in the same process;
 * otherwise it wraps the binder in Proxy. Proxy marshals each call into a Parcel: it writes the
 * interface token, transacts with code 1 for getIdentifier or 2 for isLimited, rethrows any remote
 * exception, and then reads the result.
 */
package ipc.opendevice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdentifier extends IInterface {

    abstract class Stub extends Binder implements OpenDeviceIdentifier {
        private static class Proxy implements OpenDeviceIdentifier {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getIdentifier() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Flags 0 makes this a blocking call that waits until the reply parcel is
                    // filled.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Both parcels return to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isLimited() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int is read as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static OpenDeviceIdentifier asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            // A null or foreign local interface means the binder lives in another process or is of
            // another type, so calls go through Proxy.
            if (iin == null || !(iin instanceof OpenDeviceIdentifier)) {
                return new Proxy(obj);
            }
            return (OpenDeviceIdentifier) iin;
        }
    }

    String getIdentifier() throws RemoteException;

    boolean isLimited() throws RemoteException;
}
