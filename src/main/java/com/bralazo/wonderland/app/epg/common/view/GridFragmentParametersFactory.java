/*
 * Maps an integer grid type to a preset GridFragmentParameters holding the layout, view ids,
 * adapter factory, column count and item style a GridFragment is built from. Type 2 gives a
 * horizontal strip using TabTextAdapter with wrap-content items and no focus view id. Every other
 * value gives a vertical grid using SingleGridAdapter: 1, 3 and 4 pick specific column counts and
 * styles, and any other value falls back to large posters. Each call builds new parameter and
 * style objects, with sizes read from dimension resources in pixels.
 */
package com.bralazo.wonderland.app.epg.common.view;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.k.BaseBlocksAdapter;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.app.epg.common.k.SingleGridAdapter;
import com.bralazo.wonderland.app.epg.common.k.TabTextAdapter;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

public class GridFragmentParametersFactory {

    private static BuildUtil.ItemStyle createPosterStyleSmall() {
        BuildUtil.ItemStyle style = new BuildUtil.ItemStyle();
        // Pixel sizes are cast to short to fit the style's width and height fields; all styles
        // here share scale 1.08.
        style.w = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_250dp);
        style.h = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_167dp);
        style.style = "item_title_out";
        style.scale = 1.08F;
        return style;
    }

    private static BuildUtil.ItemStyle createPosterStyleLarge() {
        BuildUtil.ItemStyle style = new BuildUtil.ItemStyle();
        style.w = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_197dp);
        style.h = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_313dp);
        style.style = "item_title_out";
        style.scale = 1.08F;
        return style;
    }

    private static BuildUtil.ItemStyle createWrapContentStyle() {
        BuildUtil.ItemStyle style = new BuildUtil.ItemStyle();
        // The items take their own size.
        style.w = ViewGroup.LayoutParams.WRAP_CONTENT;
        style.h = ViewGroup.LayoutParams.WRAP_CONTENT;
        style.style = "item_title_out";
        style.scale = 1.08F;
        return style;
    }

    private static BuildUtil.ItemStyle createCircleStyleLarge() {
        BuildUtil.ItemStyle style = new BuildUtil.ItemStyle();
        style.w = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_160dp);
        style.h = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_170dp);
        style.style = "circle_title";
        style.scale = 1.08F;
        return style;
    }

    private static BuildUtil.ItemStyle createCircleStyleSmall() {
        BuildUtil.ItemStyle style = new BuildUtil.ItemStyle();
        style.w = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_170dp);
        style.h = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_170dp);
        style.style = "circle_title";
        style.scale = 1.08F;
        return style;
    }

    /**
     * For example, type 4 gets the IP list layout, replacing the default grid layout, with 6
     * columns and small circles. Type 0, or any other unlisted value, gets 5 columns of large
     * posters.
     */
    public static GridFragmentParameters createParameters(int gridType) {
        // general parameters
        GridFragmentParameters parameters = new GridFragmentParameters();

        if (gridType == 2) {
            parameters.layoutId = R.layout.epg_common_horizontal_list_fragment;
            parameters.blocksViewId = R.id.epg_common_horizontal_grid_view;
            parameters.messageViewId = R.id.epg_common_message_view;

            // The vertical branch leaves shrinkGrid at whatever GridFragmentParameters sets by
            // default.
            parameters.shrinkGrid = false;

            // The adapter is created later, once per BlocksView, when GridFragment.initViews calls
            // the provider.
            parameters.adapterProvider = new AdapterProvider() {
                @Override
                public BaseBlocksAdapter<? extends EpgViewHolder> createAdapter(BlocksView blocksView) {
                    return new TabTextAdapter(blocksView);
                }
            };
            parameters.itemStyle = createWrapContentStyle();
        } else {
            parameters.layoutId = R.layout.epg_common_grid_fragment;
            parameters.blocksViewId = R.id.epg_common_vertical_grid_view;
            parameters.focusViewId = R.id.epg_common_focus_view;
            parameters.messageViewId = R.id.epg_common_message_view;

            parameters.adapterProvider = new AdapterProvider() {
                @Override
                public BaseBlocksAdapter<? extends EpgViewHolder> createAdapter(BlocksView blocksView) {
                    return new SingleGridAdapter(blocksView);
                }
            };

            if (gridType == 1) {
                parameters.lineCount = 4;
                parameters.itemStyle = createPosterStyleSmall();
            } else if (gridType == 3) {
                parameters.lineCount = 5;
                parameters.itemStyle = createCircleStyleLarge();
            } else if (gridType == 4) {
                // Overrides the layout chosen above while keeping the vertical grid's view ids, so
                // that layout must contain the same ids.
                parameters.layoutId = R.layout.epg_ip_list_fragment;

                parameters.lineCount = 6;
                parameters.itemStyle = createCircleStyleSmall();
            } else {
                parameters.lineCount = 5;
                parameters.itemStyle = createPosterStyleLarge();
            }
        }
        // Recorded for every value, including those that took the fallback branch.
        parameters.gridType = gridType;

        return parameters;
    }

}
