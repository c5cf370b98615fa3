/*
 * Gathers OAID, VAID and AAID values from several sources into one shared OaidInfo, which it
 * persists and reports. init loads an optional SDK by reflection. initOaid then reads the cached
 * JSON, and if that has no oaid it asks the Mdid SDK and, on EMUI, binds the Huawei identifier
 * service. Those results pass through saveOaidInfo, which merges, persists, marks the data cached
 * and calls the listener. Separately, fetchRemoteOaidInfo binds the app's own OaidService over
 * IOaidService and reads ids synchronously. It returns null until that binding connects, and the
 * service's push callback also merges into the shared object. Results can arrive on binder, SDK or
 * timer threads.
 */
package org.velreren.video.util.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import ipc.opendevice.OpenDeviceIdentifier;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.util.DeviceUtil;
import org.velreren.video.v2.util.PrefUtil;

public class OaidClient {
    private static final String HUAWEI_OAID_PKG_NAME = "com.huawei.hwid";
    private static final String HUAWEI_OAID_SERVICE_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE";

    /**
     * Holds the application context when one exists, so bindings and the one-minute timer do not
     * keep a shorter-lived context alive.
     */
    private Context mContext;
    private OaidCallback mOaidCallback;
    /**
     * The single merge target for every source; volatile because it is written from binder, SDK
     * and timer threads as well as by callers.
     */
    private volatile OaidInfo mOaidInfo = null;
    private boolean sdkLoaded = false;

    private OaidConnection mOaidConnection = null;
    /**
     * True from bindRemoteService until the connection reports connected or disconnected; it is
     * checked under mLock so that concurrent fetches bind only once.
     */
    private volatile boolean mIsConnecting = false;
    private final Object mLock = new Object();
    /**
     * Set only after a save or a service push; together with a non-null mOaidInfo it lets
     * fetchRemoteOaidInfo answer without IPC.
     */
    private boolean mHasCached = false;
    /**
     * Main-looper handler used to delay unbinding from the app's own service.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Huawei service connection: it reads the identifier once, stores it through
            // saveOaidInfo and unbinds straight away.
            OpenDeviceIdentifier openDeviceIdentifier = OpenDeviceIdentifier.Stub.asInterface(service);
            try {
                String oaid = openDeviceIdentifier.getIdentifier();
                openDeviceIdentifier.isLimited();
                OaidInfo info = new OaidInfo();
                info.oaid = oaid;
                info.timeStamp = System.currentTimeMillis();
                info.sdkSign = OaidInfo.getSdkSign(mContext);
                saveOaidInfo(mContext, info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Unbinds after a single read even if the read threw, so this client does not retry
            // the Huawei service.
            disconnect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        private void disconnect() {
            Intent intent = new Intent(HUAWEI_OAID_SERVICE_ACTION);
            intent.setPackage(HUAWEI_OAID_PKG_NAME);
            try {
                mContext.unbindService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public OaidClient(Context context) {
        Context ctx = context.getApplicationContext();
        mContext = (ctx != null) ? ctx : context;
    }

    /**
     * The return value reports only whether the loader succeeded; initOaid runs either way, but it
     * skips the SDK path when the SDK is not loaded.
     */
    public boolean init() {
        sdkLoaded = loadSdk(mContext);
        initOaid();
        return sdkLoaded;
    }

    private boolean loadSdk(Context context) {
        boolean result = false;
        try {
            // The loader is reached by reflection; a missing class, a missing method or any throw
            // yields false.
            Class<?> clazz = Class.forName("org.velreren.video.util.oaid.OaidLoader");
            Method loadMethod = clazz.getDeclaredMethod("loadEntry", Context.class);
            // A null return fails the unboxing and is caught like any other error, giving false.
            result = (boolean) loadMethod.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isSdkLoaded() {
        // The SDK path counts as available only when loading succeeded and the
        // OaidUtil.DISABLE_OAID_SDK flag is off.
        return (sdkLoaded && !OaidUtil.DISABLE_OAID_SDK);
    }

    public OaidInfo getLocalOaidInfo() {
        return mOaidInfo;
    }

    /**
     * Connected means a connection exists and its service has not been cleared by a disconnect or
     * by binder death.
     */
    private synchronized boolean isConnected() {
        return (mOaidConnection != null && mOaidConnection.getService() != null);
    }

    boolean hasCached() {
        return (mHasCached && mOaidInfo != null);
    }

    /**
     * Three cases: cached data is returned from memory; a live connection is read over IPC;
     * otherwise the service is bound and a read is attempted. bindService connects asynchronously
     * on the main thread, so that first read normally returns null and the caller has to ask again
     * later.
     */
    OaidInfo fetchRemoteOaidInfo(Context context) throws Exception {
        OaidInfo result = null;
        if (hasCached()) {
            result = mOaidInfo;
        } else if (isConnected()) {
            result = getRemoteOaidInfo(context);
        } else {
            synchronized (mLock) {
                if (mIsConnecting) {
                    // Another caller is already binding, so this caller skips a second bind and
                    // returns whatever is available, which is null until the connection arrives.
                    return getRemoteOaidInfo(context);
                }
                bindRemoteService(context);
            }
            result = getRemoteOaidInfo(context);
        }
        return result;
    }

    private void bindRemoteService(Context context) {
        // Set before binding so that a concurrent caller entering mLock sees a bind already under
        // way.
        mIsConnecting = true;
        Context ctx = context.getApplicationContext();
        mOaidConnection = new OaidConnection(ctx);
        Intent intent = new Intent(context, OaidService.class);
        intent.setPackage(context.getPackageName());
        ctx.bindService(intent, mOaidConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds a fresh snapshot from three synchronous calls and merges it into mOaidInfo, but
     * returns only this call's snapshot. A RemoteException reaches the caller of
     * fetchRemoteOaidInfo.
     */
    private OaidInfo getRemoteOaidInfo(Context context) throws Exception {
        OaidInfo oaidInfo = null;
        if (isConnected()) {
            OaidInfo info = new OaidInfo();
            IOaidService service = mOaidConnection.getService();
            info.oaid = service.getOaid();
            info.vaid = service.getVaid();
            info.aaid = service.getAaid();
            info.sdkSign = OaidInfo.getSdkSign(context);
            if (mOaidInfo == null) {
                mOaidInfo = new OaidInfo();
            }
            mOaidInfo.update(info);
            oaidInfo = info;
        }
        return oaidInfo;
    }

    private void initOaid() {
        if (mOaidInfo == null) {
            mOaidInfo = loadFromCache(mContext);
        }
        // Sources are queried only when the cache lacks an oaid. When the SDK and the Huawei
        // service both run, whichever reports later is merged last.
        if (mOaidInfo == null || TextUtils.isEmpty(mOaidInfo.oaid)) {
            if (isSdkLoaded()) {
                try {
                    getOaidBySDK(mContext);
                } catch(Throwable tr) {
                    tr.printStackTrace();
                }
            }
            initHauweiOaid();
        }
    }

    /**
     * Parses the JSON string saved by saveOaidInfo; malformed JSON or an entry without any id
     * gives null, so initOaid queries the sources again.
     */
    protected static OaidInfo loadFromCache(Context context) {
        String oaidInfoStr = PrefUtil.getOaid(context);
        OaidInfo info = null;
        if (!TextUtils.isEmpty(oaidInfoStr)) {
            try {
                JSONObject jsonObject = new JSONObject(oaidInfoStr);
                info = new OaidInfo(jsonObject);
                if (!info.hasId()) {
                    info = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * OnSupport can arrive after this method returns; it copies the three ids, with null replaced
     * by "", and saves them.
     */
    private void getOaidBySDK(final Context context) {
        final OaidInfo oaidInfo = new OaidInfo();
        IIdentifierListener callback = new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                oaidInfo.isSupport = isSupport;
                if (idSupplier != null) {
                    try {
                        String oaid = idSupplier.getOAID();
                        String vaid = idSupplier.getVAID();
                        String aaid = idSupplier.getAAID();
                        oaidInfo.oaid = (oaid == null) ? "" : oaid;
                        oaidInfo.vaid = (vaid == null) ? "" : vaid;
                        oaidInfo.aaid = (aaid == null) ? "" : aaid;
                        idSupplier.shutDown();
                    } catch(Throwable tr) {
                        tr.printStackTrace();
                    }
                }
                oaidInfo.timeStamp = System.currentTimeMillis();
                oaidInfo.sdkSign = OaidInfo.getSdkSign(mContext);
                saveOaidInfo(mContext, oaidInfo);
            }
        };
        // When InitSdk returns 1008615, a second attempt is made through a new MdidSdk instance;
        // whichever result comes last is kept in sdkInitResult.
        int result = MdidSdkHelper.InitSdk(context, true, callback);
        if (result == 1008615) {
            MdidSdk mdidSdk = new MdidSdk();
            result = mdidSdk.InitSdk(context, callback);
        }
        oaidInfo.sdkInitResult = result;
        oaidInfo.timeStamp = System.currentTimeMillis();
        oaidInfo.sdkSign = OaidInfo.getSdkSign(mContext);

        // One minute later the same object is saved whether or not OnSupport ever ran, so the init
        // result and timestamp are persisted even without a callback; if OnSupport did run, it is
        // saved a second time.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                saveOaidInfo(context, oaidInfo);
            }
        }, 60 * 1000);
    }

    private void initHauweiOaid() {
        // Bound only on EMUI devices; a bind failure is caught and ignored.
        if (DeviceUtil.isHuaweiEmui()) {
            Intent intent = new Intent(HUAWEI_OAID_SERVICE_ACTION);
            intent.setPackage(HUAWEI_OAID_PKG_NAME);
            try {
                mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every source except the remote push ends here. The info is merged into the single shared
     * instance, stored as its toString form (which loadFromCache parses as JSON), marked as
     * cached, and passed to the listener on whichever thread delivered it.
     */
    private void saveOaidInfo(Context context, @NonNull OaidInfo info) {
        if (mOaidInfo == null) {
            mOaidInfo = new OaidInfo();
        }
        mOaidInfo.update(info);
        PrefUtil.saveOaid(context, mOaidInfo.toString());
        mHasCached = true;
        if (mOaidCallback != null) {
            mOaidCallback.onOaidInfoReady(mOaidInfo);
        }
    }

    /**
     * The listener fires only from saveOaidInfo, not when the app's own service pushes data
     * through OaidConnection.
     */
    public void setOaidCallback(OaidCallback callback) {
        mOaidCallback = callback;
    }

    /**
     * Binding to the app's own OaidService; it holds the IOaidService handle, a death watcher and
     * the callback the service pushes data to.
     */
    private final class OaidConnection implements ServiceConnection {
        IOaidService mService = null;
        /**
         * On binder death it clears mService, so isConnected turns false and a later fetch without
         * cached data binds again.
         */
        IBinder.DeathRecipient mDeathObserver = new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                if (mService != null) {
                    mService.asBinder().unlinkToDeath(this, 0);
                }
                mService = null;
            }
        };

        /**
         * The service pushes data here. It is merged into mOaidInfo and marked as cached, but it
         * is not persisted or reported, and then the connection winds down.
         */
        private IOpenDeviceIdCallback mCallback = new IOpenDeviceIdCallback.Stub() {
            @Override
            public void onSupport(OaidInfo info) throws RemoteException {
                if (mOaidInfo == null) {
                    mOaidInfo = new OaidInfo();
                }
                mOaidInfo.update(info);
                mHasCached = true;
                OaidConnection.this.disconnect();
            }
        };
        Context mContext;

        public OaidConnection(Context context) {
            mContext = context;
        }

        private void disconnect() {
            if (mService != null) {
                try {
                    mService.unregisterCallback(mCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // Unbinding waits 5 seconds on the main handler; until then, fetches can still read
            // through mService.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    unbindService();
                }
            }, 5000);
        }

        private void unbindService() {
            // Skipped once mService has been cleared by death or disconnection.
            if (isConnected()) {
                Intent intent = new Intent(mContext, OaidService.class);
                intent.setPackage(mContext.getPackageName());
                try {
                    mContext.unbindService(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Clearing mIsConnecting lets the next fetch take the connected path instead of
            // waiting on the bind.
            mService = IOaidService.Stub.asInterface(service);
            mIsConnecting = false;
            try {
                service.linkToDeath(mDeathObserver, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            try {
                // Registering lets the service push an OaidInfo to mCallback at any time while the
                // binding is up.
                mService.registerCallback(mCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing both fields makes the next uncached fetch bind again.
            mService = null;
            mIsConnecting = false;
        }

        public IOaidService getService() {
            return mService;
        }
    }

    /**
     * Implemented by callers that want each merged result reported by saveOaidInfo.
     */
    public interface OaidCallback {
        void onOaidInfoReady(OaidInfo info);
    }
}
