/*
 * Receives the fragment when PageFragment.notifyPageIn or notifyPageOut is called.
 */
package com.bralazo.wonderland.lib.share.page;

public interface PageStateListener {
    void onPageIn(PageFragment page);

    void onPageOut(PageFragment page);
}
