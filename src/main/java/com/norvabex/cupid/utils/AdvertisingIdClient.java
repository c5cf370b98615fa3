/*
 * Fetches the advertising id and the limit-ad-tracking flag by binding to the Google Play services
 * identifier service and calling its binder directly through Parcels. getAdvertisingIdInfo binds
 * with a BinderConnection and blocks in takeBinder until the binder arrives. It wraps the binder
 * in AdvertisingIdServiceProxy for two transactions, then unbinds in a finally block. Every
 * failure leaves through sneakyRethrow, so callers get the original exception even though the
 * method declares none.
 */
package com.norvabex.cupid.utils;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdClient {
    public static final class AdInfo {
        private final String adId;
        private final boolean limitAdTracking;

        AdInfo(String adId, boolean limitAdTracking) {
            this.adId = adId;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return this.adId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return this.limitAdTracking;
        }

        @Override
        public String toString() {
            // Renders a small JSON object: id abc with tracking limited gives
            // {"aaid":"abc","lat":"1"}.
            return "{\"aaid\":\"" + adId + "\",\"lat\":\"" + (limitAdTracking ? "1" : "0") + "\"}";
        }
    }

    @TargetApi(4)
    public static AdInfo getAdvertisingIdInfo(Context context) {
        try {
            // ServiceConnection callbacks are delivered on the main thread, so blocking in
            // takeBinder there would never return. The call is refused up front for that reason.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException(
                        "Cannot be called from the main thread");
            }
            try {
                // Serves only as a check that the com.android.vending package is present. If it is
                // missing, getPackageInfo throws NameNotFoundException, which leaves through
                // sneakyRethrow.
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
            } catch (Exception e) {
                throw e;
            }

            BinderConnection connection = new BinderConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // A false return falls through to the IOException below.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                try {
                    // takeBinder blocks with no timeout until onServiceConnected has queued the
                    // binder.
                    AdvertisingIdServiceProxy proxy = new AdvertisingIdServiceProxy(
                            connection.takeBinder());
                    return new AdInfo(proxy.getAdvertisingId(),
                            proxy.getAdTrackingLimited(true));
                } catch (Exception e) {
                    throw e;
                } finally {
                    // Runs whether the transactions succeed or throw, so every successful bind is
                    // undone.
                    context.unbindService(connection);
                }
            }
            throw new IOException("Google Play connection failed");
        } catch (Throwable t) {
            // Written as a throw so the compiler sees this path end; sneakyRethrow itself always
            // throws before it could return.
            throw sneakyRethrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final class AdvertisingIdServiceProxy implements IInterface {
        private IBinder binder;

        public AdvertisingIdServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        public IBinder asBinder() {
            return this.binder;
        }

        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(
                        "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction code 1 with no arguments after the token; flags 0 makes this a
                // blocking call that waits for the reply.
                this.binder.transact(1, data, reply, 0);
                // Rethrows any exception the service wrote into the reply, before the string is
                // read.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public boolean getAdTrackingLimited(boolean enabled)
                throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(
                        "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(enabled ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    static final class BinderConnection implements ServiceConnection {
        boolean consumed = false;
        /**
         * Capacity 1: one binder is handed over and taken once by takeBinder.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        private BinderConnection() {

        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
                return;
            } catch (InterruptedException e) {
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder takeBinder() throws InterruptedException {
            // A second take could block indefinitely on the empty queue, so reuse is refused.
            if (this.consumed) {
                throw new IllegalStateException();
            }
            this.consumed = true;
            return this.binderQueue.take();
        }
    }
}
