/*
 * Shows a single row of text tabs, one per EPGData, each labelled with BuildUtil.getTopicTitle.
 * setData and appendData both replace the whole content through updateItems, which keeps titles
 * and data index-aligned and then rebuilds the layout. Item callbacks and row counts are ignored.
 * With no header, footer or placeholder cells, adapter positions equal data indexes.
 */
package com.bralazo.wonderland.app.epg.common.k;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.ItemBinder;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分类标签的adapter, 一排GridLayout
 */

public class TabTextAdapter extends BaseBlocksAdapter<TabTextAdapter.TextViewHolder> {
    private List<EPGData> data;
    private List<String> titles;
    private LayoutInflater inflater;
    private int horizontalMargin;
    private int verticalMargin;

    public TabTextAdapter(BlocksView blocksView) {
        super(blocksView);
    }

    @Override
    protected List<BlockLayout> createLayouts() {
        // A fresh single-block grid is built on each refresh, so the current margins and tab count
        // are applied every time.
        GridLayout layout = new GridLayout();
        layout.setHorizontalMargin(horizontalMargin);
        layout.setVerticalMargin(verticalMargin);
        layout.setItemCount(getCount());

        GridLayout.NumRowsController numRowsController = new GridLayout.NumRowsController();
        // The controller's callback reports the tab count each time it is asked, rather than a
        // value fixed when the layout was built.
        numRowsController.add(1, new GridLayout.CountCallback() {
            @Override
            public int count() {
                return getCount();
            }
        });
        layout.setNumRowsController(numRowsController);

        return Collections.<BlockLayout>singletonList(layout);
    }

    @Override
    public int getDataCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * 最后一个数据项的位置
     */
    @Override
    public int getLastPosition() {
        return getDataCount() - 1;
    }

    /**
     * 数据从位置0开始
     */
    @Override
    public int getDataStart() {
        return 0;
    }

    @Override
    public int getRowIndex(int position) {
        // All tabs sit in one row, so every position reports row 0.
        return 0;
    }

    @Override
    public void setItemCallback(ItemBinder itemCallback) {

    }

    @Override
    public void setNumRows(int numRows) {

    }

    @Override
    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    @Override
    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        // Positions index titles and data directly because no other cells precede the tabs.
        holder.textView.setText(titles.get(position));
        holder.data = data.get(position);
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            // The inflater is created from the first parent's context and reused after that.
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.epg_common_tab_text, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public int getCount() {
        return getDataCount();
    }

    @Override
    public List<EPGData> setData(@NonNull List<EPGData> datas, BuildUtil.ItemStyle style,
                                 BuildConstants.PageType pageType, BuildConstants.DataInterfaceType dataInterfaceType) {
        updateItems(datas);
        // Returns the adapter's own list, not the argument.
        return data;
    }

    @Override
    public List<EPGData> appendData(@NonNull List<EPGData> datas, BuildUtil.ItemStyle style,
                                    BuildConstants.PageType pageType, BuildConstants.DataInterfaceType dataInterfaceType) {
        updateItems(datas);
        // Appending also replaces, so after appending a second batch only that batch is shown.
        return data;
    }

    /**
     * 用新数据替换标题和数据列表，并刷新布局。
     * @param datas
     *        the original data sources.
     */
    public void updateItems(List<EPGData> datas) {
        if (datas == null) {
            // Null clears both lists; the layout still refreshes and getCount becomes 0.
            data = null;
            titles = null;
        } else {
            // Copying first keeps the loop working when a caller passes back the list this adapter
            // returned, which clear() below would otherwise empty before it is read.
            datas = new ArrayList<>(datas);
            if (titles == null) {
                titles = new ArrayList<>(datas.size());
            } else {
                titles.clear();
            }

            if (data == null) {
                data = new ArrayList<>(datas.size());
            } else {
                data.clear();
            }
            for (EPGData ed : datas) {
                // One title per entry at the same index keeps titles and data aligned for
                // onBindViewHolder.
                titles.add(BuildUtil.getTopicTitle(ed));
                data.add(ed);
            }
        }
        refreshLayout();
    }

    public static class TextViewHolder extends EpgViewHolder {
        TextView textView;

        TextViewHolder(View itemView) {
            super(itemView);
            // The inflated root view itself is cast, so the tab layout's root must be a TextView.
            textView = (TextView) itemView;
        }
    }
}
