package org.velreren.video.util.oaid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

/**
 * Runs the OAID sources in the ":plugin1" process and answers the other processes through
 * {@link IOaidService}; each registered callback is told the ids once they are read.
 */
public class OaidService extends Service {
    private final RemoteCallbackList<IOpenDeviceIdCallback> mCallbacks = new RemoteCallbackList<>();
    private OaidClient mClient;

    private final IOaidService.Stub mBinder = new IOaidService.Stub() {
        @Override
        public String getOaid() {
            OaidInfo info = mClient.getLocalOaidInfo();
            return info == null ? "" : info.oaid;
        }

        @Override
        public String getVaid() {
            OaidInfo info = mClient.getLocalOaidInfo();
            return info == null ? "" : info.vaid;
        }

        @Override
        public String getAaid() {
            OaidInfo info = mClient.getLocalOaidInfo();
            return info == null ? "" : info.aaid;
        }

        @Override
        public void registerCallback(IOpenDeviceIdCallback callback) throws RemoteException {
            OaidInfo info = mClient.getLocalOaidInfo();
            if (info != null && info.hasId()) {
                callback.onSupport(info);
            } else {
                mCallbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(IOpenDeviceIdCallback callback) {
            mCallbacks.unregister(callback);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mClient = new OaidClient(this);
        mClient.setOaidCallback(new OaidClient.OaidCallback() {
            @Override
            public void onOaidInfoReady(OaidInfo info) {
                int n = mCallbacks.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        mCallbacks.getBroadcastItem(i).onSupport(info);
                    } catch (RemoteException ignored) {
                        // that client is gone
                    }
                }
                mCallbacks.finishBroadcast();
            }
        });
        mClient.init();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
