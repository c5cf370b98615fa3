/*
 * Supplies views for one type and forwards each lifecycle call for a cell through MVHelper to the
 * view. createView reuses a view registered under the type in the shared array, and builds one
 * from the view class only when none is found.
 */
package com.norlelor.video.lib.share.uikit2.core;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.lib.share.uikit2.protocol.ControlBinder;

public class BaseViewBinder<C,T extends ViewHolderCreator.ViewHolder,V extends View> implements ControlBinder<C, V>  {
    protected static final String TAG = "BaseCellBinder";
    private int mType;
    private SparseArray<V> mViewArray;
    private DefaultViewCreator<V> mViewCreator;
    public BaseViewBinder(int type,Class<V> viewClass,SparseArray type_view){
        this.mType=type;
        this.mViewCreator=new DefaultViewCreator<>(viewClass);
        this.mViewArray = type_view;
    }

    @Override
    public void bindView(C cell, V view) {
        MVHelper.bindView(cell, view);
    }

    @Override
    public V createView(Context parent, ViewGroup viewGroup) {
        View view = null;
        if (mViewArray != null) {
            view = mViewArray.get(mType);
        }
        // While the array holds a view under this type, each call returns that same instance
        // rather than a new one.
        return view == null ? mViewCreator.create(parent, viewGroup) : (V) view;
    }

    @Override
    public void hideView(C cell, V view) {
        MVHelper.hideView(cell, view);
    }

    @Override
    public void showView(C cell, V view) {
        MVHelper.showView(cell, view);
    }

    @Override
    public void unbindView(C cell, V view) {
        MVHelper.unbindView(cell, view);
    }
}
