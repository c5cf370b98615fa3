/*
 * Contract for creating a BasePingback subtype from a URL, with a no-argument recycle hook.
 */
package org.velreren.android.pingback;

public interface PingbackPool<T extends BasePingback> {
    T create(String url);

    void recycle();
}
