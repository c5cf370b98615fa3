/*
 * One scrolling picker column for a calendar part (year, month or day), with a title taken from
 * the mode and a vertical list of int values whose focus is kept centered. setData installs the
 * values, rebuilds the list layout and selects the requested value. Focus changes update the
 * selected value and report it to the parent GlobalCalendarView through checkIfNeededAdapt. The
 * adapter draws the row at mFocusIndex large and white and the other rows small and faded. Rows at
 * both ends cannot take focus, and Integer.MIN_VALUE or MAX_VALUE entries show blank, so the array
 * can carry padding entries.
 */
package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.utils.DensityUtil;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.albumlist.widget.ListView;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.BinarySearchUtils;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.Collections;
import java.util.List;

public class CalendarItemView extends RelativeLayout {
    public enum Mode {
        YEAR, MONTH, DAY
    }

    private TextView mTitleView;
    private ListView mListView;
    private CalendarAdapter mAdapter;
    private Context mCalendarContext;
    /**
     * Always equals mData[mFocusIndex]; getValue returns it.
     */
    private int mSelectedValue;
    private GlobalCalendarView mParentView;
    private Mode mMode;
    private int[] mData;
    /**
     * Read by the adapter to decide which row gets the highlighted style.
     */
    private int mFocusIndex;

    public CalendarItemView(Context context) {
        super(context);
        initView(context);
    }

    public CalendarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalendarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * On a hit, moves list focus to that index and records it, returning true. When the search
     * returns -1, selects index length - 2, the entry just before the final end row, without
     * moving list focus, and returns false. For example, data {MIN, 2020, 2021, 2022, MAX} with
     * 2030 requested selects index 3, which is 2022. The data needs at least two entries.
     */
    private boolean selectValue(int value) {
        final int i = BinarySearchUtils.binarySearch(mData, value);
        if (i == -1) {
            // 没有搜索到, 默认选中最后一位
            mFocusIndex = mData.length - 2;
            mSelectedValue = mData[mFocusIndex];
            return false;
        } else {
            mListView.setFocusPosition(i, true);
            mFocusIndex = i;
            mSelectedValue = mData[mFocusIndex];
            return true;
        }
    }

    private void initView(Context context) {
        mCalendarContext = context;
        LayoutInflater.from(context).inflate(R.layout.share_calendar_item_view, this);
        mTitleView = (TextView) findViewById(R.id.share_item_calendar_title);
        mListView = (ListView) findViewById(R.id.share_item_calendar_recycler);
        // The list is 219dp tall and each row is 73dp (onCreateViewHolder), so exactly three rows
        // show: 3 × 73 = 219, with the centered one focused.
        mListView.getLayoutParams().height = DensityUtil.dip2px(mCalendarContext, 219f);
        mAdapter = new CalendarAdapter(mCalendarContext);

        mListView.setAdapter(mAdapter);
        mListView.setOrientation(LayoutManager.Orientation.VERTICAL);
        mListView.setFocusMode(0);
        mListView.setOnItemFocusChangedListener(new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(
                    ViewGroup parent, BlocksView.ViewHolder itemHolder, boolean hasFocus) {
                // Focus is tracked only on gain and only after setParentViewAndMode has supplied a
                // parent; setMode alone leaves changes unreported.
                if (hasFocus && mParentView != null) {
                    mFocusIndex = itemHolder.getLayoutPosition();
                    mSelectedValue = mData[mFocusIndex];
                    mParentView.checkIfNeededAdapt(mMode, mData[mFocusIndex]);
                    LogUtils.d("CalendarItemView", itemHolder.getLayoutPosition(), "has focus = ", hasFocus,
                            "***hashcode =", itemHolder.itemView.hashCode());
                }
            }
        });
        mListView.setOnScrollListener(new BlocksView.OnScrollListener() {
            @Override
            public void onScrollStop(ViewGroup parent) {
                // Re-binds every row once scrolling stops, so the large and faded styles move to
                // the new mFocusIndex.
                mAdapter.notifyDataSetChanged();
            }
        });
        mListView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        mListView.setFocusLeaveForbidden(163);
    }

    public int[] getData() {
        return mData;
    }

    public Mode getMode() {
        return mMode;
    }

    public int getValue() {
        return mSelectedValue;
    }

    /**
     * The order matters. The adapter must hold the data before buildLayouts reads its length, and
     * selectValue must run before notifyDataSetChanged so that rows bind with the new focus index.
     * Data must be non-null.
     */
    public void setData(int[] data, int needSelectValue) {
        mData = data;
        mAdapter.setDates(data);
        mListView.getLayoutManager().setLayouts(mAdapter.buildLayouts());
        selectValue(needSelectValue);
        mAdapter.notifyDataSetChanged();
    }

    public void setMode(Mode mode) {
        mMode = mode;
        setTitle(mode);
    }

    public void setParentViewAndMode(GlobalCalendarView parent, Mode mode) {
        mParentView = parent;
        mMode = mode;
        setTitle(mode);
    }

    public void setTitle(Mode mode) {
        // The switch on a null mode throws, so a mode must always be passed.
        String modeStr = null;

        switch (mode) {
            case YEAR:
                modeStr = "年";
                break;
            case MONTH:
                modeStr = "月";
                break;
            case DAY:
                modeStr = "日";
                break;
        }
        mTitleView.setText(modeStr);
    }

    private class CalendarAdapter extends BlocksView.Adapter<CalendarViewHolder> {

        private int[] mDates;
        private LayoutInflater mInflater;

        CalendarAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public List<BlockLayout> buildLayouts() {
            ListLayout lLayout = new ListLayout();
            lLayout.setItemCount(mDates.length);
            return Collections.singletonList((BlockLayout) lLayout);
        }

        @Override
        public void onBindViewHolder(CalendarViewHolder holder, int position) {
            // The first and last rows can never take focus, so focus stays on inner values.
            if (position == 0 || position == mDates.length - 1) {
                holder.itemView.setFocusable(false);
            } else {
                holder.itemView.setFocusable(true);
            }
            String value = "";
            // Sentinel values render as empty text, keeping padding rows blank.
            if (mDates[position] != Integer.MIN_VALUE && mDates[position] != Integer.MAX_VALUE) {
                value = String.valueOf(mDates[position]);
            }
            holder.textView.setText(value);
            if (mFocusIndex == position) { // is focus
                holder.textView.setTextColor(ResourceHelper.getColor(R.color.white));
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen(R.dimen.dimen_29dp));
            } else {// is not focus
                holder.textView.setTextColor(ResourceHelper.getColor(R.color.white_opacity_40));
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen(R.dimen.dimen_27dp));
            }
        }

        @Override
        public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row layout's root must be a GlobalButtonView. Scaling is turned off so that its
            // focus pulse does not run inside the picker.
            GlobalButtonView view = (GlobalButtonView) mInflater.inflate(R.layout.share_item_calendar_item, parent,
                    false);

            view.getLayoutParams().height = DensityUtil.dip2px(mCalendarContext, 73f);
            view.setEnableScale(false);
            return new CalendarViewHolder(view);
        }

        public void setDates(int[] data) {
            mDates = data;
        }

        @Override
        public int getCount() {
            // Reports zero rows before setData has supplied an array.
            return mDates == null ? 0 : mDates.length;
        }
    }

    private static class CalendarViewHolder extends BlocksView.ViewHolder {

        TextView textView;

        CalendarViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.share_item_calendar_item);
        }
    }
}
