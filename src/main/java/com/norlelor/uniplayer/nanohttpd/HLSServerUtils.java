/*
 * Finds a free local port by scanning upward from 7171 and probing each candidate with a TCP
 * server socket and a UDP socket on that port, closing both before the result is returned.
 */
package com.norlelor.uniplayer.nanohttpd;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.logging.Level;

/**
 * 用于判断端口是否可用、提供可用端口。
 * 
 */
public class HLSServerUtils {
	public static final int BEGIN_PORT = 7171;
	public static final int MIN_PORT_NUMBER = 1;
	/**
	 * This is the upper limit for both the range check in isPortAvailable and the scan in
	 * getAvailablePort.
	 */
	public static final int MAX_PORT_NUMBER = 49151;

	private static boolean isPortAvailable(int port){
		if (port < MIN_PORT_NUMBER || port > MAX_PORT_NUMBER) {
	        throw new IllegalArgumentException("Invalid start port: " + port);
	    }
	
	    ServerSocket ss = null;
	    DatagramSocket ds = null;
	    // A port counts as free only if both binds succeed. A failure in either one throws
	    // IOException, which falls through to return false.
	    try {
	        ss = new ServerSocket(port);
	        ss.setReuseAddress(true);
	        ds = new DatagramSocket(port);
	        ds.setReuseAddress(true);
	        return true;
	    } catch (IOException e) {
	    	HLSLocalServer.LOG.log(Level.INFO, "port is invalide, port=" + port);
	    } finally {
	        if (ds != null) {
	            ds.close();
	        }
	
	        if (ss != null) {
	            try {
	                ss.close();
	            } catch (IOException e) {
	            	HLSLocalServer.LOG.log(Level.INFO, "server socket close exception");
	                // exception swallowed
	            }
	        }
	    }
	
	    return false;
	}
	
	public static int getAvailablePort(){
		int port = BEGIN_PORT;
		// The loop exits before 49151 is probed, so if every port from 7171 to 49150 is taken,
		// 49151 is returned unchecked.
		while(MAX_PORT_NUMBER > port){
			if (isPortAvailable(port)){
				return port;
			}
			
			port++;
		}
		
		return port;
	}

}
