package org.velreren.video.util.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which OaidService hands the ids it read to a client, in the shape of
 * AIDL-generated code (one-way).
 */
public interface IOpenDeviceIdCallback extends IInterface {
    void onSupport(OaidInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IOpenDeviceIdCallback {
        private static final String DESCRIPTOR = "org.velreren.video.util.oaid.IOpenDeviceIdCallback";
        static final int TRANSACTION_onSupport = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOpenDeviceIdCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOpenDeviceIdCallback) {
                return (IOpenDeviceIdCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onSupport) {
                data.enforceInterface(DESCRIPTOR);
                onSupport(data.readInt() != 0 ? OaidInfo.CREATOR.createFromParcel(data) : null);
                return true;
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOpenDeviceIdCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSupport(OaidInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onSupport, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
