/*
 * Binds a page of Item components on top of GroupBaseAdapter. It keeps two item types out of
 * focus, and after the base binding it gives each item view its model id and sets its size from
 * the item's own width and height.
 */
package com.norlelor.video.lib.share.uikit2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.lib.share.uikit2.core.BinderViewHolder;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.resolver.BaseBinderResolver;

public class PageAdapter extends GroupBaseAdapter<Item> {

    public PageAdapter(Context context, BaseBinderResolver<Item> resolver) {
        super(context, resolver);
    }

    @Override
    public boolean isFocusable(int position) {
        Item item = getComponent(position);
        // A position with no item is not focusable, and neither are items of type 2004 or 2035;
        // every other type is.
        return  item != null && item.getType() != 2004 && item.getType() != 2035;
    }

    @Override
    public void onBindViewHolder(BinderViewHolder<Item, ? extends View> holder, int position) {
        super.onBindViewHolder(holder, position);
        // Unlike isFocusable, this has no null check, so every bound position must map to a
        // non-null item.
        Item item = getComponent(position);
        ItemInfoModel itemInfoModel = item.getModel();
        if (itemInfoModel != null) {
            int id = itemInfoModel.getId();
            holder.itemView.setId(id);
        }
        // The layout params are changed in place and never passed back through setLayoutParams, so
        // the view must already have params when it reaches this point.
        ViewGroup.LayoutParams itemLp = holder.itemView.getLayoutParams();
        itemLp.width = item.getWidth();
        itemLp.height = item.getHeight();
    }


}
