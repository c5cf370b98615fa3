package com.bralazo.plugin.stub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * This is a binder interface with one call. Both processes must agree on SIGN and
 * TRANSACTION_excute for calls to match.
 */
public interface IApkCallbackImp extends IInterface{
    void excute(int status, String result) throws RemoteException;
    static abstract class Stub extends Binder implements IApkCallbackImp {

        /**
         * This descriptor is the interface token written by Proxy and checked in onTransact.
         * Changing it on only one side makes every call fail.
         */
        private static final String SIGN = "com.bralazo.plugin.stub.IApkCallbackImp";

        public Stub() {
            attachInterface(this, SIGN);
        }

        public static IApkCallbackImp asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A caller in the same process gets the local object directly, with no parceling.
            // Other callers get a Proxy.
            IInterface iin = obj.queryLocalInterface(SIGN);
            if (((iin != null) && (iin instanceof IApkCallbackImp))) {
                return ((IApkCallbackImp) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(SIGN);
                    return true;
                }
                case TRANSACTION_excute: {
                    // A transaction whose token differs from SIGN is rejected with a
                    // SecurityException.
                    data.enforceInterface(SIGN);
                    // The read order must match the Proxy's write order: the int first, then the
                    // string.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.excute(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static class Proxy implements com.bralazo.plugin.stub.IApkCallbackImp {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void excute(int status, String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SIGN);
                    _data.writeInt(status);
                    _data.writeString(result);
                    // Flags 0 make this call synchronous. readException rethrows any exception
                    // reported by the other side.
                    remote.transact(TRANSACTION_excute, _data, _reply, 0);
                    _reply.readException();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_excute = (IBinder.FIRST_CALL_TRANSACTION);
    }

}
