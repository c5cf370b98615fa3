package com.norlelor.video.lib.share.uikit2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.Component;
import com.norlelor.video.lib.share.uikit2.core.BaseViewBinder;
import com.norlelor.video.lib.share.uikit2.core.BinderViewHolder;
import com.norlelor.video.lib.share.uikit2.resolver.BaseBinderResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a flat list of components: the view type is the component's type, and the binder
 * registered for that type makes and binds its view.
 */
public class GroupBaseAdapter<T extends Component> extends BlocksView.Adapter<BinderViewHolder<T, ? extends View>> {
    protected final Context mContext;
    private final BaseBinderResolver<T> mResolver;
    private List<T> mData = new ArrayList<T>();

    public GroupBaseAdapter(Context context, BaseBinderResolver<T> resolver) {
        this.mContext = context;
        this.mResolver = resolver;
    }

    public void setData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return mData;
    }

    public T getComponent(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        T component = getComponent(position);
        return component == null ? -1 : component.getType();
    }

    @Override
    public BinderViewHolder<T, ? extends View> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewBinder binder = mResolver.create(viewType);
        if (binder == null) {
            throw new IllegalStateException("no view registered for type " + viewType);
        }
        View view = binder.createView(mContext, parent);
        return new BinderViewHolder(view, binder);
    }

    @Override
    public void onBindViewHolder(BinderViewHolder<T, ? extends View> holder, int position) {
        holder.unbind();
        T component = getComponent(position);
        if (component != null) {
            holder.bind(component);
        }
    }
}
