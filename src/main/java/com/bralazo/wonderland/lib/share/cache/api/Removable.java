/*
 * Key-based removal; ExpireTask depends only on this interface.
 */
package com.bralazo.wonderland.lib.share.cache.api;

public interface Removable {
    boolean remove(String key);
}
