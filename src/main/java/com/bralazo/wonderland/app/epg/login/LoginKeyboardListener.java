package com.bralazo.wonderland.app.epg.login;

/**
 * What the password and image-code keyboards report, in the fragments' words: a key's value
 * (onError), delete (onDismiss), the symbol keys (onCancel) and back to letters (onSuccess).
 */
public abstract class LoginKeyboardListener implements LoginListener {

    public abstract void setCursorValue(String value);

    public abstract void deleteInput();

    public abstract void showMarkKeyboard();

    public abstract void showT9Keyboard();

    @Override
    public void onError(String value) {
        setCursorValue(value);
    }

    @Override
    public void onDismiss() {
        deleteInput();
    }

    @Override
    public void onCancel() {
        showMarkKeyboard();
    }

    @Override
    public void onSuccess() {
        showT9Keyboard();
    }
}
