package com.norlelor.video.module.icommunication.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norlelor.video.module.icommunication.ipc.IPCResponse;

/**
 * Binder interface of a send call's callback, in the form of ModuleManagerAidl.
 */
public interface CallbackAidl extends IInterface {
    void onSuccess(IPCResponse response) throws RemoteException;

    void onError(IPCResponse error) throws RemoteException;

    public static abstract class Stub extends Binder implements CallbackAidl {
        private static final String DESCRIPTOR = "com.norlelor.video.module.icommunication.ipc.aidl.CallbackAidl";
        static final int TRANSACTION_onSuccess = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CallbackAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CallbackAidl) {
                return (CallbackAidl) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onSuccess || code == TRANSACTION_onError) {
                data.enforceInterface(DESCRIPTOR);
                IPCResponse response = data.readInt() != 0 ? IPCResponse.CREATOR.createFromParcel(data) : null;
                if (code == TRANSACTION_onSuccess) {
                    onSuccess(response);
                } else {
                    onError(response);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements CallbackAidl {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess(IPCResponse response) throws RemoteException {
                send(TRANSACTION_onSuccess, response);
            }

            @Override
            public void onError(IPCResponse error) throws RemoteException {
                send(TRANSACTION_onError, error);
            }

            private void send(int code, IPCResponse response) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (response != null) {
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(code, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
