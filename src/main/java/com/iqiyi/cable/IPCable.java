/*
 * Defines the Binder contract the invocation handler calls: three methods, each carrying one
 * IPCInvocation, two returning an IPCInvokeResult and one sent one-way. Stub is the serving side:
 * onTransact decodes each transaction and forwards it to the subclass's implementation of these
 * methods. Proxy is the calling side, turning each method into a transaction on a remote binder.
 * Both sides must agree on the descriptor, the transaction codes, and the int marker of 1 or 0
 * written before each parcelable to signal whether it is present.
 */
package com.iqiyi.cable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IPCable extends IInterface {

    IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException;

    IPCInvokeResult invokeAsync(IPCInvocation invocation) throws RemoteException;

    void invokeAsyncOneWay(IPCInvocation invocation) throws RemoteException;

    abstract class Stub extends Binder implements IPCable {
        /**
         * Written by the proxy as the interface token and checked by enforceInterface on the
         * serving side; a mismatch rejects the transaction.
         */
        private static final String DESCRIPTOR = "com.iqiyi.cable.IPCable";
        /**
         * Codes start at the first user transaction and must match between Stub and Proxy.
         */
        static final int TRANSACTION_invoke = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_invokeAsync = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_invokeAsyncOneWay = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this stub when caller and
            // stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPCable asInterface(IBinder ibinder) {
            if (ibinder == null) {
                return null;
            }
            // In the same process the stub itself is returned and calls go direct without
            // marshalling; a remote binder is wrapped in a Proxy.
            IInterface iinterface = ibinder.queryLocalInterface(DESCRIPTOR);
            if (iinterface == null || !(iinterface instanceof IPCable)) {
                return new Proxy(ibinder);
            }
            return (IPCable) iinterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            boolean result = true;
            switch (code) {
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                case TRANSACTION_invoke: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCInvocation invocation;
                    // A 0 marker means the caller sent a null invocation, which is passed on as
                    // null.
                    if (0 != data.readInt()) {
                        invocation = IPCInvocation.CREATOR.createFromParcel(data);
                    } else {
                        invocation = null;
                    }
                    IPCInvokeResult invokeResult = this.invoke(invocation);
                    // The no-exception header must come before the result so the proxy's
                    // readException finds it.
                    reply.writeNoException();
                    // Same presence marker convention as the request: 1 then the result, or 0 for
                    // null.
                    if (invokeResult != null) {
                        reply.writeInt(1);
                        invokeResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                }
                case TRANSACTION_invokeAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCInvocation invocation;
                    if (0 != data.readInt()) {
                        invocation = IPCInvocation.CREATOR.createFromParcel(data);
                    } else {
                        invocation = null;
                    }
                    IPCInvokeResult invokeResult = this.invokeAsync(invocation);
                    reply.writeNoException();
                    if (invokeResult != null) {
                        reply.writeInt(1);
                        invokeResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                }
                case TRANSACTION_invokeAsyncOneWay: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCInvocation invocation;
                    if (0 != data.readInt()) {
                        invocation = IPCInvocation.CREATOR.createFromParcel(data);
                    } else {
                        invocation = null;
                    }
                    // No reply is written, since the one-way caller supplies no reply parcel.
                    this.invokeAsyncOneWay(invocation);
                    break;
                }
                default:
                    // Unknown codes go to Binder's default handling, which decides the return
                    // value.
                    result = super.onTransact(code, data, reply, flags);
            }
            return result;
        }

        private static class Proxy implements IPCable {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this wrapper, so callers can link to its death or
                // query it.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IPCInvokeResult result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (invocation != null) {
                        data.writeInt(1);
                        invocation.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_invoke, data, reply, 0);
                    // Rethrows any exception the serving side recorded before the result is read.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = IPCInvokeResult.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    // Both parcels are recycled even when the transaction or decoding throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IPCInvokeResult invokeAsync(IPCInvocation invocation) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IPCInvokeResult result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (invocation != null) {
                        data.writeInt(1);
                        invocation.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same framing as invoke; only the transaction code differs, so the serving
                    // side's invokeAsync handles it.
                    mRemote.transact(TRANSACTION_invokeAsync, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = IPCInvokeResult.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void invokeAsyncOneWay(IPCInvocation invocation) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (invocation != null) {
                        data.writeInt(1);
                        invocation.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // With FLAG_ONEWAY the transaction returns without waiting and carries no
                    // reply, so no result or remote exception comes back.
                    mRemote.transact(TRANSACTION_invokeAsyncOneWay, data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
