/*
 * Callbacks that report how a login attempt ended: cancel, success, error with a message code,
 * clear and dismiss. The nested adapter supplies empty cancel and success handlers and leaves the
 * other three to subclasses.
 */
package com.bralazo.wonderland.app.epg.login;

public interface LoginListener {
    public abstract void onCancel();
    public abstract void onSuccess();
    public abstract void onError(String msgCode);

    public abstract void clear();

    public abstract void onDismiss();
    
    /**
     * Adapter with empty cancel and success handlers
     */
    public abstract class LoginListenerAdapter implements LoginListener {

        @Override
        public void onCancel() {

        }

        @Override
        public void onSuccess() {


        }

    }
}
