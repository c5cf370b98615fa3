/*
 * Login-aware item contract adding window attach and detach callbacks.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

public interface LoginAwarePresenter extends ItemPresenter<LoginStateView> {
    void onAttachedToWindow();

    void onDetachedFromWindow();
}
