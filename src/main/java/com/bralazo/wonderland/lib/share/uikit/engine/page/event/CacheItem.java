package com.bralazo.wonderland.lib.share.uikit.engine.page.event;

/**
 * An entry that a CacheBackend stores: a page request's parameters.
 */
public interface CacheItem {
}
