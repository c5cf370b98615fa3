/*
 * Resolves view binders by integer key, checking a static table shared by every instance before
 * the instance's own special table.
 */
package com.norlelor.video.lib.share.uikit2.resolver;

import android.util.SparseArray;
import android.view.View;

import com.norlelor.video.lib.share.uikit2.core.BaseViewBinder;
import com.norlelor.video.lib.share.uikit2.core.ViewHolderCreator;

public class BaseBinderResolver<C> extends ControlBinderResolver<BaseViewBinder<C, ? extends ViewHolderCreator.ViewHolder, ? extends View>> {

    /**
     * Static, so a binder registered as common through any instance is visible to all of them.
     */
    private static SparseArray<BaseViewBinder> sCommonArray = new SparseArray<BaseViewBinder>(
            32);

    @Override
    public int size() {
        return sCommonArray.size() + mSpecialArray.size();
    }

    /**
     * A common entry wins: if key 5 is registered in both tables, the common binder is returned;
     * the result is null when neither table has the key.
     */
    @Override
    public BaseViewBinder<C, ? extends ViewHolderCreator.ViewHolder, ? extends View> get(int key) {
        BaseViewBinder baseViewBinder = sCommonArray.get(key);
        return null != baseViewBinder ? baseViewBinder : mSpecialArray.get(key);
    }

    @Override
    public void registerCommon(int key, BaseViewBinder<C, ? extends ViewHolderCreator.ViewHolder, ? extends View> value) {
        sCommonArray.put(key, value);
    }
}
