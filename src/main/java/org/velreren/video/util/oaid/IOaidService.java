/*
 * Declares a Binder interface, written by hand in the AIDL pattern, that reads three identifier
 * strings from a service and registers or unregisters an IOpenDeviceIdCallback. Stub is the
 * service-side base class: onTransact maps each transaction code to the matching abstract method
 * and writes the result into the reply. Proxy is the client side: each call writes the interface
 * token, transacts with the same code and reads back the result. asInterface chooses between the
 * local Stub and a Proxy. The codes and the write/read order must match on both sides for calls to
 * land on the right method.
 */
package org.velreren.video.util.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidService extends IInterface {
    String getOaid() throws RemoteException;
    String getVaid() throws RemoteException;
    String getAaid() throws RemoteException;
    void registerCallback(IOpenDeviceIdCallback callback) throws RemoteException;
    void unregisterCallback(IOpenDeviceIdCallback callback) throws RemoteException;

    public abstract static class Stub extends Binder implements IOaidService {
        /**
         * Written as the token by Proxy and checked by enforceInterface, so a parcel carrying
         * another token is rejected before any method runs.
         */
        private static final String DESCRIPTOR = "org.velreren.video.util.oaid.IOaidService";

        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION in method order; Proxy and onTransact
         * share these constants, so changing a number moves both sides together.
         */
        static final int TRANSACTION_getOaid = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getVaid = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getAaid = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A same-process binder returns the Stub itself, so calls are
         * direct. Any other binder is wrapped in a Proxy that marshals each call through transact.
         */
        public static IOaidService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IOaidService)) {
                return ((IOaidService)iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case TRANSACTION_getOaid:
                    // enforceInterface throws a SecurityException when the incoming token differs
                    // from DESCRIPTOR.
                    data.enforceInterface(descriptor);
                    String oaid = this.getOaid();
                    // The no-exception header must come before the string, because Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                case TRANSACTION_getVaid:
                    data.enforceInterface(descriptor);
                    String vaid = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                case TRANSACTION_getAaid:
                    data.enforceInterface(descriptor);
                    String aaid = this.getAaid();
                    reply.writeNoException();
                    reply.writeString(aaid);
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(descriptor);
                    // The callback arrives as a binder and is turned into an
                    // IOpenDeviceIdCallback; across processes this gives a proxy the service can
                    // call back through.
                    IOpenDeviceIdCallback regCb = IOpenDeviceIdCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(regCb);
                    // No reply is written, which matches the one-way transact on the Proxy side
                    // that passes a null reply.
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(descriptor);
                    IOpenDeviceIdCallback unRegCb = IOpenDeviceIdCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(unRegCb);
                    return true;
                // Answers the framework's descriptor query with the same DESCRIPTOR used for the
                // token check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that forwards every call through the remote binder it holds.
         */
        private static class Proxy implements IOaidService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getOaid() throws RemoteException {
                String oaid = "";
                // Parcels come from the pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getOaid, data, reply, 0);
                    // Rethrows, on this side, any exception the service recorded in the reply,
                    // before the string is read.
                    reply.readException();
                    // The result can be null, since onTransact writes whatever getOaid returned on
                    // the service side.
                    oaid = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return oaid;

            }

            @Override
            public String getVaid() throws RemoteException {
                String vaid = "";
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVaid, data, reply, 0);
                    // Same sequence as getOaid, using the vaid transaction code.
                    reply.readException();
                    vaid = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return vaid;
            }

            @Override
            public String getAaid() throws RemoteException {
                String aaid = "";
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAaid, data, reply, 0);
                    // Same sequence as getOaid, using the aaid transaction code.
                    reply.readException();
                    aaid = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return aaid;
            }

            @Override
            public void registerCallback(IOpenDeviceIdCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, and the service side then receives
                    // null from asInterface.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // FLAG_ONEWAY makes transact return without waiting for the service, so no
                    // reply parcel is needed and service-side exceptions are not reported back.
                    mRemote.transact(Stub.TRANSACTION_registerCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }

            }

            @Override
            public void unregisterCallback(IOpenDeviceIdCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Also one-way: the call returns before the service has processed the removal.
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
