/*
 * Builds a vertical stack of tag rows for filtering, one HorizontalTabView per TagRow, and
 * remembers which row last held focus so that focus returns there. setTagRows builds each row with
 * the current padding, row height and focus-search listener, then adds a spacer of marginBottom
 * height below the rows. A tab click stores the value in its row's selectedValue, calls the
 * selected-item listener only when the value changed, and sends click pingbacks. setRowHeight,
 * setMarginBottom and setOnFocusSearchListener must run before setTagRows, because those values
 * are read only while the rows are built.
 */
package com.bralazo.wonderland.app.epg.filter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.data.TagRow;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.List;

public class FilterButtonContainer extends LinearLayout {
    private BlocksView.OnFocusSearchListener focusSearchListener;
    /**
     * Index of the direct child that receives focus when focus enters this container; it starts at
     * 0, the first row.
     */
    private int focusPosition = 0;
    private int rowHeight = ResourceHelper.getDimenPixelSize(R.dimen.dimen_50dp);
    private int marginBottom = ResourceHelper.getDimenPixelSize(R.dimen.dimen_32dp);
    private int topPadding = ResourceHelper.getDimenPixelSize(R.dimen.dimen_3dp);
    private int leftPadding = ResourceHelper.getDimenPixelSize(R.dimen.dimen_36dp);
    private int rightPadding = ResourceHelper.getDimenPixelSize(R.dimen.dimen_36dp);
    private BabelStatics babelStatics;

    public FilterButtonContainer(Context context) {
        super(context);
    }

    /**
     * Each row keeps a reference to its TagRow, so a click writes the choice straight into the
     * model object that FilterRequestBean.fromTagRows later reads.
     */
    private BlocksView createTabView(TagRow tagRow) {
        HorizontalTabView tabView = new HorizontalTabView(getContext());
        tabView.setPadding(leftPadding, topPadding, rightPadding, 0);
        // The highlighted tab at start comes from the row's default value position, not from
        // selectedValue.
        tabView.setAdapter(new HorizontalTabView.TabAdapter(tagRow, tagRow.getDefaultValuePosition()));
        tabView.setOnItemClickListener(new BlocksView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
                HorizontalTabView.TabViewHolder tabViewHolder = (HorizontalTabView.TabViewHolder) viewHolder;
                String tagValue = tabViewHolder.value;
                LogUtils.i(TAG, "onItemClick: selected=", tagRow.selectedValue, ", value=", tagValue);
                // TextUtils.equals handles null values, so the first choice on a row with no
                // selection counts as a change; clicking the tab that is already chosen skips the
                // listener but still sends both pingbacks below.
                if (!TextUtils.equals(tagRow.selectedValue, tagValue)) {
                    tagRow.selectedValue = tagValue;
                    if (selectedItemListener != null) {
                        selectedItemListener.onClick(viewHolder.itemView);
                    }
                }
                FilterPingback.sendClickPingback("filter_word", tabViewHolder.titleView.getText().toString());
                if (babelStatics != null) {
                    // The seat is the resolved tag name, an underscore and the value's index; for
                    // example, a name "area" with the value at index 2 gives "area_2".
                    BabelPingback.sendClick(babelStatics.getEventType(), "filter_word", TagRowHelper.resolveTagName(tagRow) + "_" + TagRowHelper.getTagIndex(tagRow, tagValue));
                }
            }
        });
        // The listener is read once here, so a later call to setOnFocusSearchListener does not
        // reach rows that already exist.
        tabView.setOnFocusSearchListener(focusSearchListener);
        tabView.setClipCanvas(true);
        return tabView;
    }

    /**
     * A negative index gives null; any other index is passed to getChildAt, which supplies the
     * result for out-of-range values.
     */
    private View getChildAtIndex(int index) {
        if (index >= 0 && index <= getChildCount()) {
            return getChildAt(index);
        }
        return null;
    }

    /**
     * Returns the index of a direct child by identity, or 0 when the view is not a child, so
     * unknown views map to the first row.
     */
    private int positionOfChild(View child) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (child == view) {
                return i;
            }
        }
        return 0;
    }

    public List<TagRow> getTagRows() {
        return tagRows;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View focusView = getChildAtIndex(focusPosition);
        return focusView != null && focusView.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Runs whenever any descendant gains focus; child is the direct child holding it, so focus
        // deep inside a tab still records that tab's row index.
        this.focusPosition = positionOfChild(child);
        LogUtils.d(TAG, "requestChildFocus: mFocusPosition=", focusPosition);
    }

    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
    }

    /**
     * The loop stops at the first HorizontalTabView it finds, so only that row is reset to
     * position 0 and the other rows keep their scroll.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        // 滚动位置归0
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof HorizontalTabView) {
                HorizontalTabView tabView = (HorizontalTabView) view;
                tabView.setFocusPosition(0);
                break;
            }
        }
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setOnFocusSearchListener(BlocksView.OnFocusSearchListener focusSearchListener) {
        this.focusSearchListener = focusSearchListener;
    }

    private View.OnClickListener selectedItemListener;

    public void setOnSelectedItemChangedListener(View.OnClickListener listener) {
        this.selectedItemListener = listener;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    private List<TagRow> tagRows;

    /**
     * tagRows must not be null, since it is iterated directly; each call appends rows after any
     * children already present.
     */
    public void setTagRows(List<TagRow> tagRows) {
        this.tagRows = tagRows;
        for (TagRow tagRow : tagRows) {
            BlocksView tabView = createTabView(tagRow);
            // Each row spans the full width and uses the rowHeight set at the time of this call.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(tabView, params);
        }
        // With n rows, the spacer ends up as child n, after every tab row.
        addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, marginBottom));
        // The focus frame goes round the rows, not the space below them (the cards start there).
        setTag(CardFocusHelper.ItemDeltaHigh, -marginBottom);
    }


    public FilterButtonContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterButtonContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FilterButtonContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private static final String TAG = "FilterButtonContainer";
}
