/*
 * Client base that passes an Android context and API key to ConnectionController, then forwards
 * connect, disconnect, authenticate and status queries to the controller's shared instance.
 * Subclasses override the empty on* hooks. setListener wraps the caller's listener so each
 * connection event reaches the hook first and the listener second.
 */
package com.velreren.tv.client;

import android.content.Context;

import com.velreren.tv.client.impl.connection.ConnectionController;

public class BaseClient {
	protected Context mContext;
	
	protected BaseClient(){

	}
	
	public void initialize(Context context, String apiKey) {
		initialize(context,apiKey, null);
	}
	
	public void initialize(Context context, String apiKey, String serverPackageName) {
		// Stores the application context rather than the passed one, since it outlives any single
		// Activity.
		mContext = context.getApplicationContext();
		ConnectionController.initialize(mContext, apiKey, serverPackageName);
	}

	public void release() {
		onRelease();
		ConnectionController.release();
	}

    public boolean isConnected() {
	    return ConnectionController.getInstance().isConnected();
    }
    
    public boolean isAuthSuccess() {
        return ConnectionController.getInstance().isAuthSuccess();
    }

	public void setListener(ConnectionListener listener) {
		ConnectionController.getInstance().setListener(new ProxyListener(listener));
	}

    public void connect() {
        ConnectionController.getInstance().connect();
    }

	public void disconnect() {
		ConnectionController.getInstance().disconnect();
	}

	public void authenticate() {
		ConnectionController.getInstance().authenticate();
	}
	
	protected void onInitlized() {};

    protected void onRelease() {};

    protected void onDisconnected() {};

    protected void onConnected() {}

    protected void onAuthSuccess(){};

    protected void onError(int error) {};
    
    /**
     * Forwards each event to the enclosing client's hook, then to the wrapped listener if one was
     * given. With a null listener the hooks still run.
     */
    class ProxyListener implements ConnectionListener {
    	private BaseClient client = BaseClient.this;
    	private ConnectionListener listener;

    	public ProxyListener(ConnectionListener listener) {
    		this.listener = listener;
    	}

    	@Override
    	public void onError(int error) {
	    	client.onError(error);
	    	if (listener != null) {
	    		listener.onError(error);
	    	}
		}

		@Override
		public void onDisconnected() {
			client.onDisconnected();
	    	if (listener != null) {
	    		listener.onDisconnected();
	    	}
		}

		@Override
		public void onConnected() {
			client.onConnected();
	    	if (listener != null) {
	    		listener.onConnected();
	    	}
		}

		@Override
		public void onAuthSuccess() {
			client.onAuthSuccess();
	    	if (listener != null) {
	    		listener.onAuthSuccess();
	    	}
		}
    }
}
