/*
 * Binder interface for sending a request to a module one way and for fetching a module's response,
 * with a Stub that receives transactions and a Proxy that issues them. A caller turns an IBinder
 * into this interface with asInterface. The Proxy writes the descriptor token, a 0/1 presence flag
 * and the request into a Parcel, and the Stub's onTransact reads them back in the same order
 * before calling the implementation. Both sides must agree on the descriptor and on the two
 * transaction codes.
 */
package com.norlelor.video.module.icommunication.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.norlelor.video.module.icommunication.ipc.IPCRequest;
import com.norlelor.video.module.icommunication.ipc.IPCResponse;

public interface ModuleManagerAidl extends IInterface {
    void sendDataToModule(IPCRequest request) throws RemoteException;

    IPCResponse getDataFromModule(IPCRequest request) throws RemoteException;

    public static abstract class Stub extends Binder implements ModuleManagerAidl {
        private static final String DESCRIPTOR = "com.norlelor.video.module.icommunication.ipc.aidl.ModuleManagerAidl";

        /**
         * These codes are offsets from FIRST_CALL_TRANSACTION and select the branch in onTransact;
         * Proxy and Stub must keep the same numbering, or a call lands on the wrong method.
         */
        static final int TRANSACTION_sendDataToModule = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getDataFromModule = (FIRST_CALL_TRANSACTION + 1);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so asInterface
            // can return it directly within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.norlelor.video.module.icommunication.ipc.aidl.ModuleManagerAidl interface,
         * generating a proxy if needed.
         */
        public static ModuleManagerAidl asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the local Stub is returned and calls are direct; otherwise a
            // Proxy wraps the binder and marshals each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ModuleManagerAidl))) {
                return ((ModuleManagerAidl) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with the interface name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendDataToModule: {
                    // Rejects data whose leading token, written by writeInterfaceToken in the
                    // Proxy, is not this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    IPCRequest _arg0;
                    // A leading int of 0 means the caller sent a null request; any other value
                    // means a parcelled IPCRequest follows.
                    if ((0 != data.readInt())) {
                        _arg0 = IPCRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // This is a one-way call, so nothing is written to reply.
                    this.sendDataToModule(_arg0);
                    return true;
                }
                case TRANSACTION_getDataFromModule: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCRequest _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = IPCRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    IPCResponse _result = this.getDataFromModule(_arg0);
                    // The reply layout is the exception header, then a 0/1 flag, then the response
                    // if the flag is 1; Proxy.getDataFromModule reads it back in this order.
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ModuleManagerAidl {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void sendDataToModule(IPCRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((request != null)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply parcel makes transact return without waiting
                    // for the remote method or receiving a result.
                    mRemote.transact(Stub.TRANSACTION_sendDataToModule, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public IPCResponse getDataFromModule(IPCRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((request != null)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_getDataFromModule, _data, _reply, 0);
                    // Rethrows any exception reported by the remote side before the result is
                    // read.
                    _reply.readException();
                    IPCResponse _result;
                    if ((0 != _reply.readInt())) {
                        _result = IPCResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Both parcels come from Parcel.obtain and go back to the pool even when
                    // transact or unmarshalling throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
