package com.bralazo.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.bralazo.plugin.stub.IApkCallbackImp;
import com.bralazo.plugin.stub.IApkUserServiceImp;

public class ApkToolsAdapter {
    public interface IApkToolsCallback {
        void excute(String service, int code, String msg);
    }

    /**
     * The handler binds to the looper of whichever thread first loads this class, so that thread
     * must have a looper. Every posted task below runs on it.
     */
    private static final Handler handler = new Handler();
    private static IApkUserServiceImp userService = null;
    private static IApkToolsCallback callback = null;

    public static void setApkToolsCall(IApkToolsCallback c) {
        callback = c;
    }

    /**
     * Remote results arrive on a binder thread, and posting moves them onto the handler thread.
     * The callback is read when the task runs, so a callback set after posting still receives the
     * result.
     */
    private static void postCallback(final String action, final int code,
                                     final String msg) {
        handler.post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.excute(action, code, msg);
                }
            }
        });
    }

    /**
     * userService is null until the bind completes and again after a disconnect. Every remote call
     * below silently does nothing while it is null.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            userService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.v("xxxx", "   onServiceConnected  :::: ");
            userService = IApkUserServiceImp.Stub.asInterface(service);
            Log.v("xxxx", "   asInterface  :::: " + userService);
        }
    };

    public static void startService(Activity ctx) {
        try {
            Log.v("xxxx", "   startService  :::: ");
            // Binding is asynchronous, so isConnect stays false until onServiceConnected runs.
            ctx.bindService(new Intent("com.bralazo.plugin.ApkUserService"),
                    serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeService(Activity ctx) {
        Log.v("xxxx", "   onStubCloseActivity  :::: aaaa");
        try {
            // The catch covers unbinding a connection that is not bound. userService is not
            // cleared here.
            ctx.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isConnect() {
        return userService != null;
    }

    /**
     * Unlike the other calls, this runs on the calling thread, and its callback only logs.
     */
    public static void close() {
        Log.v("xxxx", "   onStubCloseActivity  :::: aaaa");
        try {
            if (userService != null) {
                userService.onStubCloseActivity(new IApkCallbackImp.Stub() {
                    @Override
                    public void excute(int code, String msg) throws RemoteException {
                        Log.v("xxxx", "   onStubCloseActivity  :::: ");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A RemoteException here is only logged, and no result reaches the callback.
     */
    public static void resart() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (userService != null) {
                        userService.onStubRestartActivity(new IApkCallbackImp.Stub() {
                            public void excute(int status, String result)
                                    throws RemoteException {
                                Log.v("xxxx", "   onStubRestartActivity  :::: ");
                            }
                        });
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * If the service is not connected when the task runs, the callback is never invoked. A
     * RemoteException reports code -1 with an empty message.
     */
    public static void download(final String apkUrl, final String savePath, final String fileName) {
        Log.v("xxxx", "   download   :::: start" + apkUrl + savePath + fileName);
        handler.post(new Runnable() {
            public void run() {
                Log.v("xxxx", "   download   :::: start");
                try {
                    if (userService != null) {
                        Log.v("xxxx", "   download   :::: " + userService);
                        userService.onStubRemoteDownload(new IApkCallbackImp.Stub() {
                            public void excute(int status, String result)
                                    throws RemoteException {
                                postCallback("download", status, result);
                            }
                        }, apkUrl, savePath, fileName);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    postCallback("download", -1, "");
                }
            }
        });
    }

    /**
     * This follows the same pattern as download, reporting under the action "install".
     */
    public static void install(final String apkPath) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (userService != null) {
                        userService.onStubInstall(new IApkCallbackImp.Stub() {
                            public void excute(int status, String result)
                                    throws RemoteException {
                                postCallback("install", status, result);
                            }
                        }, apkPath);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    postCallback("install", -1, "");
                }
            }
        });
    }

    /**
     * This follows the same pattern as download, reporting under the action "launchOtherAcivity".
     */
    public static void launchOtherAcivity(final String activityName) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (userService != null) {
                        userService
                                .onStubStartActivity(new IApkCallbackImp.Stub() {
                                    public void excute(int status, String result)
                                            throws RemoteException {
                                        postCallback("launchOtherAcivity",
                                                status, result);
                                    }
                                }, activityName);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    postCallback("launchOtherAcivity", -1, "");
                }
            }
        });
    }


}
