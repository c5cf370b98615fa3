/*
 * Binds to a messenger service in another package and sends it start and stop commands for log
 * recording. connect starts a bindService call. The ServiceConnection and death-recipient
 * callbacks then move mCurrentState between idle, binding and bound, and notify the
 * ConnectionListener. mTargetState records whether the caller last asked to connect or disconnect,
 * so a disconnect issued while binding is honoured once the binding completes. One process-wide
 * instance is created by initialize and dropped by release, and startLogRecord and stopLogRecord
 * need a bound mService to deliver anything.
 */
package com.norlelor.report.sdk.core.log.messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class LogcatClient
{
    public static final int SUCCESS = 0;

    /**
     * Never reported to a listener by this class; it only marks the binding state.
     */
    public static final int ERROR_UNKNOWN = 1;

    public static final int ERROR_SERVER_NOT_CONNECTED = 2;

    public static final int ERROR_SERVER_DIED = 3;

    /**
     * Created by initialize and cleared by release; instance() returns null outside that span.
     */
    private static LogcatClient sInstance = null;

    private final Context mContext;

    /** package name of target service */
    private String mTargetPackageName;

    /**
     * Assigned in onServiceConnected and set to null in onServiceDisconnected; it is null while
     * the first binding is still pending.
     */
    private Messenger mService;

    /**
     * The result codes double as states: SUCCESS means idle, ERROR_UNKNOWN means binding and
     * ERROR_SERVER_NOT_CONNECTED means bound (see isIdle, isConnecting and isConnected).
     */
    private int mCurrentState = SUCCESS;

    /**
     * Last requested state: ERROR_SERVER_NOT_CONNECTED after connect, SUCCESS after disconnect.
     */
    private int mTargetState = SUCCESS;

    /**
     * Wraps mHandler and is created anew each time connect starts from idle.
     */
    private Messenger mReplyMessenger;

    private ConnectionListener mListener;

    private MessageHandler mHandler;

    private final ServiceConnection mServiceConnection = new ServiceConnection()
    {

        public void onServiceConnected(ComponentName name, IBinder service)
        {
            Log.d("LogRecord/LogcatClient", "onServiceConnected(" + name + ")" + getStateDescription());

            boolean isIdle = false;

            synchronized (LogcatClient.this)
            {
                try
                {
                    // Registering the death recipient lets binderDied report ERROR_SERVER_DIED; a
                    // failure here is only logged and the connection still proceeds.
                    service.linkToDeath(mDeathRecipient, 0);
                }
                catch (RemoteException e)
                {
                    Log.w("LogRecord/LogcatClient", "onServiceConnected() link death recipient error!", e);
                }

                // Read under the lock: if disconnect ran while binding, the target is back to
                // SUCCESS, and the new connection is dropped right after listeners hear of it.
                isIdle = (mTargetState == SUCCESS);

                mService = new Messenger(service);

                mCurrentState = ERROR_SERVER_NOT_CONNECTED;
            }

            Log.d("LogRecord/LogcatClient", "onServiceConnected() mAuthSuccess=" + getStateDescription());


            notifyConnected();

            if (isIdle)
            {
                // Called outside the synchronized block because disconnect takes the lock itself
                // before unbinding.
                disconnect();
            }

        }

        public void onServiceDisconnected(ComponentName name)
        {
            Log.d("LogRecord/LogcatClient", "onServiceDisconnected(" + name + ")" + getStateDescription());


            synchronized (LogcatClient.this)
            {
                // Returns to idle so that a later connect can bind again; listeners get SUCCESS as
                // the code.
                mService = null;
                mCurrentState = SUCCESS;

                if (mTargetState == ERROR_SERVER_NOT_CONNECTED)
                {
                }
            }
            notifyDisconnected(SUCCESS);
        }

    };

    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient()
    {
        public void binderDied()
        {
            Log.d("LogRecord/LogcatClient", "binderDied()" + getStateDescription());

            // Only the state is reset here; mService is left as it is.
            mCurrentState = SUCCESS;

            notifyDisconnected(ERROR_SERVER_DIED);
        }

    };

    /**
     * Same as initialize(context, null); connect then hands the null target package to
     * Intent.setPackage.
     */
    @Deprecated
    public static synchronized void initialize(Context context)
    {
        initialize(context, null);
    }

    public static synchronized void initialize(Context context, String targetPackageName)
    {
        Log.d("LogRecord/LogcatClient", "initialize(" + context + ", targetPackageName=" + targetPackageName + ")");

        if(sInstance == null)
        {
            // Keeps the application context, so the singleton holds no reference to the context
            // passed in.
            sInstance = new LogcatClient(context.getApplicationContext(), targetPackageName);
        }
        else
        {
            // A second call keeps the first instance and its target package; the Throwable only
            // adds a stack trace to the warning.
            Log.w("LogRecord/LogcatClient", "Don't need to initlize it again.", new Throwable());
        }
    }

    public static synchronized LogcatClient instance()
    {
        if(sInstance == null) Log.v("LogRecord/LogcatClient", "Please call LogcatClient.initlized(Context) first.");

        return sInstance;
    }

    public static synchronized void release()
    {
        Log.d("LogRecord/LogcatClient", "release()");

        if(sInstance != null)
        {
            // Disconnects before dropping the instance so that its binding is released; a later
            // initialize creates a fresh client.
            sInstance.disconnect();
            sInstance = null;
        }
    }

    private LogcatClient(Context context, String targetPackageName)
    {
        this.mContext = context;
        this.mTargetPackageName = targetPackageName;

    }

    private void notifyConnected()
    {
        Log.d("LogRecord/LogcatClient", "notifyConnected()" + getStateDescription());

        if(mListener != null) mListener.onConnected();
    }

    private void notifyDisconnected(int error)
    {
        Log.d("LogRecord/LogcatClient", "notifyDisconnected()" + getStateDescription());

        if(mListener != null) mListener.onDisconnected(error);
    }

    private synchronized boolean isConnecting()
    {
        Log.d("LogRecord/LogcatClient", "isConnecting()" + getStateDescription());

        return mCurrentState == ERROR_UNKNOWN;
    }

    public synchronized boolean isConnected()
    {
        Log.d("LogRecord/LogcatClient", "isConnected()" + getStateDescription());

        return (mCurrentState == ERROR_SERVER_NOT_CONNECTED);
    }

    private synchronized boolean isIdle()
    {
        Log.d("LogRecord/LogcatClient", "isIdle()" + getStateDescription());

        return mCurrentState == SUCCESS;
    }

    public void setListener(ConnectionListener listener)
    {
        Log.d("LogRecord/LogcatClient", "setListener(" + listener + ")" + getStateDescription());

        this.mListener = listener;
    }

    /**
     * Starts a bind only from idle. When already binding or bound, it just sets the target state,
     * which also cancels a pending disconnect request.
     */
    public final synchronized void connect()
    {
        // Installs a listener that only logs when none was set earlier.
        if (mListener == null) setListener(new ConnectionListener() {
            @Override
            public void onDisconnected(int error) {
                Log.v("LogRecord/LogcatClient", "onDisconnected code = " + error);
            }

            @Override
            public void onConnected() {
                Log.v("LogRecord/LogcatClient", "onConnected");
            }
        });
        Log.d("LogRecord/LogcatClient", "connect() begin." + getStateDescription());

        if(isIdle())
        {
            mCurrentState = ERROR_UNKNOWN;

            boolean connStatus = false;

            try
            {
                // new Handler() attaches to the calling thread's Looper, so connect must run on a
                // Looper thread. Otherwise the exception is caught below, and the client returns
                // to idle with ERROR_SERVER_NOT_CONNECTED.
                mHandler = new MessageHandler();
                mReplyMessenger = new Messenger(mHandler);

                // do connect
                Intent intent = new Intent(mContext.getPackageName()
                        + ".project.logrecord.MessengerServiceProxy");
                intent.setPackage(mTargetPackageName);
                connStatus = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
            catch (Exception e)
            {
                Log.w("LogRecord/LogcatClient", "connect() bind service error!", e);
            }

            // Both a false return from bindService and a thrown exception land here. This undoes
            // the binding state and tells the listener the server is not connected.
            if (!connStatus)
            {
                mCurrentState = SUCCESS;

                notifyDisconnected(ERROR_SERVER_NOT_CONNECTED);
            }
        }
        else
        {
            // Already binding or bound: nothing is done besides setting the target state below.
            if(isConnecting())
            {
            }
            else
            {
                if(isConnected())
                {
                }
            }
        }

        // Set in every branch, so a connect after a disconnect during binding keeps the pending
        // connection wanted.
        mTargetState = ERROR_SERVER_NOT_CONNECTED;

        Log.d("LogRecord/LogcatClient", "connect() end." + getStateDescription());
    }

    /**
     * Unbinds when binding or bound, and always resets the target state to SUCCESS, so an
     * onServiceConnected that still arrives disconnects again.
     */
    public final synchronized void disconnect()
    {
        Log.d("LogRecord/LogcatClient", "disconnect() begin." + getStateDescription());

        if(isIdle())
        {
            // just for reset target state, as it's idle.
        }
        else
        {
            if(isConnecting() || isConnected())
            {
                try
                {
                    // While still binding, mService can be null, so this step falls into the catch
                    // and only logs; the unbinding below still runs.
                    mService.getBinder().unlinkToDeath(mDeathRecipient, 0);
                }
                catch(Exception e)
                {
                    Log.w("LogRecord/LogcatClient", "disconnect() unlink death error!", e);
                }

                try
                {
                    mContext.unbindService(mServiceConnection);
                }
                catch(Exception e)
                {
                    Log.w("LogRecord/LogcatClient", "disconnect() unbind error!", e);
                }

                mCurrentState = SUCCESS;
            }
        }

        mTargetState = SUCCESS;

        Log.d("LogRecord/LogcatClient", "disconnect() end." + getStateDescription());
    }

    /**
     * Builds the text appended to most log lines in this class, showing both states, the listener
     * and the service.
     */
    private String getStateDescription()
    {
        return " LogcatClient@" + Integer.toHexString(hashCode()) + "{mCurrentState=" + mCurrentState + ", mTargetState="
                + mTargetState + ", mListener=" + mListener + ", mService=" + mService + "}";
    }


    /**
     * Handler behind mReplyMessenger; it handles no message codes of its own and passes each
     * message to Handler.handleMessage.
     */
    class MessageHandler extends Handler
    {
        private MessageHandler() {}

        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * onDisconnected receives SUCCESS, ERROR_SERVER_NOT_CONNECTED or ERROR_SERVER_DIED from this
     * class.
     */
    public interface ConnectionListener
    {

        void onDisconnected(int error);

        void onConnected();

    }

    /**
     * Sends message code 272 with both args 0. The state check only logs, and any send failure,
     * including a null mService, is printed and swallowed.
     */
    public  void startLogRecord() {
        Log.w("LogRecord/LogcatClient", "startLogRecord ");
        if(!isConnecting())
        {
            Log.w("LogRecord/LogcatClient", "is not connecting ");
        }

        Message msg = Message.obtain(null, 272, 0, 0);

        try
        {
            mService.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like startLogRecord, but sends code 273.
     */
    public void stopLogRecord() {
        Log.w("LogRecord/LogcatClient", "stopLogRecord ");
        if(!isConnecting())
        {
            Log.w("LogRecord/LogcatClient", "is not connecting ");
        }

        Message msg = Message.obtain(null, 273, 0, 0);

        try
        {
            mService.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
