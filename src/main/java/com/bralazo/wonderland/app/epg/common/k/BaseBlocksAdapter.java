/*
 * Base adapter for a BlocksView that keeps the shared header and footer switches, a header count
 * and an extras Bundle. Layouts, data loading and position math are left to subclasses. Subclasses
 * load items through setData or appendData. refreshLayout then rebuilds the view's block layouts
 * from createLayouts and notifies the view. The header count only counts while headers are
 * enabled, so subclasses read it through getHeaderCount.
 */
package com.bralazo.wonderland.app.epg.common.k;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.app.epg.common.ItemBinder;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public abstract class BaseBlocksAdapter<VH extends BlocksView.ViewHolder> extends BlocksView.Adapter<VH> {

    protected BlocksView blocksView;
    protected Bundle extras;
    private boolean headerEnabled;
    private boolean footerEnabled;
    /**
     * The stored count is kept even while headers are disabled; it takes effect again once they
     * are enabled.
     */
    private int headerCount;

    public BaseBlocksAdapter(BlocksView blocksView) {
        this.blocksView = blocksView;
    }

    protected abstract List<BlockLayout> createLayouts();

    /**
     * 刷新布局前的回调，子类可在此调整布局参数。
     */
    protected void onBeforeRefresh() {

    }

    /**
     * 重新设置blocksView的布局并通知数据变化。
     * @see BlocksView#getLayoutManager()
     */
    public void refreshLayout() {
        // Without a view there is nothing to lay out, so the hook and the change notification are
        // skipped too.
        if (blocksView != null) {
            // The hook runs before createLayouts so any parameters it adjusts reach the new
            // layouts. The layouts are installed before notifyDataSetChanged so the rebind uses
            // the new arrangement.
            onBeforeRefresh();
            blocksView.getLayoutManager().setLayouts(createLayouts());
            notifyDataSetChanged();
        }
    }

    public abstract List<EPGData> setData(@NonNull List<EPGData> datas,
                                          BuildUtil.ItemStyle style,
                                          BuildConstants.PageType pageType,
                                          BuildConstants.DataInterfaceType interfaceType);

    public abstract List<EPGData> appendData(@NonNull List<EPGData> datas,
                                             BuildUtil.ItemStyle style,
                                             BuildConstants.PageType pageType,
                                             BuildConstants.DataInterfaceType interfaceType);

    /**
     * 移除指定的数据项。
     */
    public void onItemRemoved(EPGData data) {

    }

    /**
     * 获取第一个数据项的位置。
     * @return index
     */
    public abstract int getDataStart();

    /**
     * 获得adapter头布局个数，未启用头布局时为0。
     * @return count
     */
    public int getHeaderCount() {
        // Example: after setHeaderCount(2) this returns 2 only once setHeaderEnabled(true) has
        // been called, and 0 otherwise.
        return isHeaderEnabled() ? headerCount : 0;
    }

    /**
     * 获取最后一个数据项的位置。
     * @return position
     */
    public abstract int getLastPosition();

    /**
     * 获取数据项个数
     * @return count
     */
    public abstract int getDataCount();

    /**
     * 获取position所在的行。
     * @param position Position of item.
     * @return rowIndex
     */
    public abstract int getRowIndex(int position);

    /**
     * 设置item的行数
     * @param numRows item的行数
     */
    public abstract void setNumRows(int numRows);

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public abstract void setItemCallback(ItemBinder itemCallback);

    public abstract void setHorizontalMargin(int horizontalMargin);

    public abstract void setVerticalMargin(int verticalMargin);

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public boolean isHeaderEnabled() {
        return headerEnabled;
    }

    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    public void setHeaderEnabled(boolean enabled) {
        this.headerEnabled = enabled;
    }

    public void setHeaderCount(int count) {
        this.headerCount = count;
    }
}
