/*
 * Forwards the action policy's item attach and detach callbacks to a listener that receives only
 * the item's view. The base policy's handling runs first and then the listener. The listener
 * passed to the constructor must not be null, since it is called without a check.
 */
package com.bralazo.wonderland.lib.share.page;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;

public class ItemAttachPolicy extends ActionPolicy {

    public interface AttachListener {
        void onViewAttached(View itemView);

        void onViewDetached(View itemView);
    }

    AttachListener listener;

    public ItemAttachPolicy(AttachListener l) {
        listener = l;
    }

    @Override
    public void onItemAttached(ViewGroup parent, BlocksView.ViewHolder holder) {
        super.onItemAttached(parent, holder);
        listener.onViewAttached(holder.itemView);
    }

    @Override
    public void onItemDetached(ViewGroup parent, BlocksView.ViewHolder holder) {
        super.onItemDetached(parent, holder);
        listener.onViewDetached(holder.itemView);
    }
}
