package com.bralazo.wonderland.hook.cache;

/**
 * Components started before the dex install would wait here to be posted after it. Nothing in
 * this app defers a component, so there is nothing to post.
 */
public class ProcessCache {
    public static void postComponentCache() {
    }
}
