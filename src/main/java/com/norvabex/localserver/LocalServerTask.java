/*
 * Empty interface that types the object handed to LocalServer.startTask.
 */
package com.norvabex.localserver;

public interface LocalServerTask {
}
