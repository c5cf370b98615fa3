/*
 * Generic one-method sink through which items push data to views.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

public interface DataUpdater<T> {
    void updateUI(T data);
}
