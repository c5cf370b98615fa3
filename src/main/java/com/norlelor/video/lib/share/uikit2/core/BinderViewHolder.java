/*
 * Holds one view and the binder that drives it, and remembers the last bound cell so that hide,
 * show and unbind act only while a cell is held.
 */
package com.norlelor.video.lib.share.uikit2.core;

import android.view.View;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.protocol.ControlBinder;

public class BinderViewHolder<C,V extends View>  extends BlocksView.ViewHolder {
    public ControlBinder<C,V> controller;
    public C data;
    public V itemView;
    public BinderViewHolder(V itemView, ControlBinder<C, V> cellBinder) {
        super(itemView);
        this.itemView=itemView;
        this.controller=cellBinder;
    }
    public void bind(C data){
        controller.bindView(data, itemView);
        // data is set after the binder call, so if bindView throws, the other methods keep using
        // the earlier cell or do nothing.
        this.data =data;
    }

    public void hide() {
        if(data !=null){
            controller.hideView(data, itemView);
        }
    }

    public void show() {
        if(data !=null){
            controller.showView(data, itemView);
        }
    }

    public void unbind() {
        if(data !=null){
            controller.unbindView(data, itemView);
            data =null;
        }
    }
}
