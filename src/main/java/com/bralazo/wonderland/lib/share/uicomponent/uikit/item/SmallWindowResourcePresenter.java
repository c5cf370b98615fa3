/*
 * Presenter contract that binds items to a SmallWindowResourceContract sink and adds no members.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

public interface SmallWindowResourcePresenter extends ItemPresenter<SmallWindowResourceContract> {
}
