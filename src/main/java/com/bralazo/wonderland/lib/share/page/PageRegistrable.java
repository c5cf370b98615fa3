/*
 * Register/unregister pair that the base fragment calls around its view's lifetime.
 */
package com.bralazo.wonderland.lib.share.page;

public interface PageRegistrable {
    void register();

    void unregister();
}
