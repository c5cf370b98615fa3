/*
 * Bundles the settings a grid fragment needs, including resource ids, an adapter factory, click
 * and focus listeners, the data source type, paging, focus placement, spacing and padding. It is a
 * mutable holder whose public fields carry defaults that callers overwrite directly. setPadding is
 * the only method.
 */
package com.bralazo.wonderland.app.epg.common.view;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.app.epg.common.BlocksCallback;
import com.bralazo.wonderland.app.epg.common.ItemBinder;
import com.bralazo.wonderland.app.epg.common.OnPositionChangedListener;
import com.bralazo.wonderland.app.epg.common.j.ItemClickListener;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.io.Serializable;

public class GridFragmentParameters implements Serializable {

    @IdRes
    public int blocksViewId;
    /**
     * Both ids default to View.NO_ID, which means no such view unless a caller assigns one.
     */
    @IdRes
    public int focusViewId = View.NO_ID;
    @IdRes
    public int messageViewId = View.NO_ID;
    @LayoutRes
    public int layoutId;
    public int focusViewType = 2;
    public BuildConstants.MediaType[] supportedMediaTypes;
    public AdapterProvider adapterProvider;
    public ItemClickListener itemFocusAction;
    public ItemClickListener itemClickAction;
    public BuildConstants.DataInterfaceType dataInterfaceType = BuildConstants.DataInterfaceType.RESOURCE;
    public int lineCount = 0;
    public boolean hasTitle = false;
    public String fixedTitle = null;
    public int headerCount = 1;
    public boolean hasPaging = false;
    public int focusForbidden = 0;
    public LayoutManager.FocusPlace focusPlace = LayoutManager.FocusPlace.FOCUS_CENTER;
    public int firstFocusPosition = -1;

    public ItemBinder itemViewHolderInterface;
    public boolean requestFocusOnUpdate = false;
    public GridFragmentUpdateListener gridFragmentUpdateListener;
    public BlocksView.OnFocusSearchListener onFocusSearchListener;
    /**
     * Both spacings are computed through ResourceHelper.scaleSize(60) when an instance is created,
     * so they use whatever scale that helper applies at that moment.
     */
    public int verticalSpacing = ResourceHelper.scaleSize(60);
    public int horizontalSpacing = ResourceHelper.scaleSize(60);

    public int paddingLeft;
    public int paddingRight;
    public int paddingBottom;
    public int paddingTop;

    public BlocksView.OnItemFocusChangedListener onItemFocusChangedListener;

    public BlocksCallback onGridScrollListener;

    public BuildConstants.PageType pageType = BuildConstants.PageType.UNKNOWN;

    public OnPositionChangedListener onFocusedPositionChangeListener;

    public BuildUtil.ItemStyle itemStyle;// item style
    public boolean shrinkGrid;
    public int gridType=0;

    /**
     * Sets all four sides to the same value, so setPadding(20) gives left, top, right and bottom
     * 20; to make one side differ, assign that field afterwards.
     */
    public void setPadding(int padding) {
        paddingLeft = paddingTop = paddingRight = paddingBottom = padding;
    }
}
