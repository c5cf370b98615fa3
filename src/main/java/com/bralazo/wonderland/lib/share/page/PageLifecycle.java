/*
 * Callbacks an item view implements to follow page visibility and the host activity lifecycle.
 */
package com.bralazo.wonderland.lib.share.page;

public interface PageLifecycle {
    void onPageIn();

    void onPageOut();

    void onActivityStart();

    void onActivityStop();

    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();
}
