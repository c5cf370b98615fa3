/*
 * Shows search suggestions as a vertical list, grouped into blocks that start at each header row.
 * A presenter bound through bindSuggestView sends the rows through showSuggestItems and a state
 * value through showSuggestCount. The fragment reports focused or auto-selected keywords back
 * through showSuggestKeyword and clear clicks through clearSuggest. selectedButton and
 * selectedData remember one suggestion. Losing list focus records the focused button, focusing any
 * button clears it, and binding rows or loading a new list restores it by matching with
 * isSameSuggest. Focus events are ignored between onStop and onStart. The list and adapter are
 * created in onViewCreated, so rows must not be shown before then.
 */
package com.bralazo.wonderland.app.epg.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.ListView;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.search.contract.SearchSuggestListView;
import com.bralazo.wonderland.app.epg.search.contract.SearchSuggestView;
import com.bralazo.wonderland.app.epg.search.data.ISuggestData;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestFragment extends Fragment implements SearchSuggestListView {
    private static final String TAG = "SearchSuggestFragment";
    /**
     * Must be bound before any row is bound or focused and before the clear button is clicked,
     * since the focus listener, the clear listener and onBindViewHolder all call it.
     */
    private SearchSuggestView presenter;

    private ListView suggestList;
    private SuggestAdapter suggestAdapter;

    /**
     * Always changed together with selectedData through setSelectedButton.
     */
    private GlobalButtonView selectedButton;
    private ISuggestData selectedData;

    private View lastFocusedView;
    /**
     * Last value from showSuggestCount. A value of 0 makes onBindViewHolder auto-select the row at
     * position 1, and a value of 1 clears the selection.
     */
    private int suggestState;

    private boolean focusChangeDisabled = false;

    /**
     * Two entries match if they are the same object, or if both are non-null with equal view type,
     * data type and keyword. TextUtils.equals counts two null keywords as equal. If exactly one
     * entry is null, they do not match.
     */
    private static boolean isSameSuggest(ISuggestData a, ISuggestData b) {
        if (a == b) {
            return true;
        }

        if (a == null || b == null) {
            return false;
        }
        return a.getViewType() == b.getViewType()
            && a.getDataType() == b.getDataType()
            && TextUtils.equals(a.getKeyword(), b.getKeyword());
    }

    @Override
    public void showSuggestItems(List<ISuggestData> items) {
        suggestAdapter.setData(items);

        suggestList.getLayoutManager().setLayouts(suggestAdapter.buildLayouts());
        if (selectedButton == null) {
            // no selected button, so focus the first suggestion item
            focusHeaderPosition();
        } else {
            // default to the first suggestion item
            int newFocusPosition = findHeaderPosition(items);
            for (int i = 0; i < items.size(); i++) {
                // focus the selected item if exist in new list
                if (isSameSuggest(items.get(i), selectedData)) {
                    newFocusPosition = i;
                    LogUtils2.infoParts(TAG, "setData: newFocusPosition=", newFocusPosition);
                }
            }
            suggestList.setFocusPosition(newFocusPosition);
        }
        // Rows are refreshed only after the layouts and focus position are in place.
        suggestAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSuggestCount(int count) {
        suggestState = count;
        if (suggestState == 1) {
            setSelectedButton(null, null);
        }
    }

    // position of the first item with view type 2, or -1
    private int findHeaderPosition(List<ISuggestData> items) {
        // A null list counts as empty and gives -1.
        int size = items != null ? items.size() : 0;
        for (int i = 0; i < size; i++) {
            ISuggestData data = items.get(i);
            if (data.getViewType() == 2) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Leaves focus where it is when the adapter has no type-2 row.
     */
    private void focusHeaderPosition() {
        int headerPosition = findHeaderPosition(suggestAdapter.getData());
        if (headerPosition >= 0) {
            suggestList.setFocusPosition(headerPosition);
        }
    }

    /**
     * Attached only to the text views of button rows, the default view type. Gaining focus sends
     * the text to the presenter, starts the marquee and remembers the view. Losing focus switches
     * back to end ellipsis.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LogUtils2.debug(TAG, "onFocusChange: focus: ", hasFocus, ", v:", v);
            if (focusChangeDisabled) {
                LogUtils2.warn(TAG, "onFocusChange: focus change disabled");
                return;
            }

            if (v instanceof TextView) {
                TextView tv = (TextView) v;

                if (hasFocus) {
                    String text = tv.getText().toString();
                    presenter.showSuggestKeyword(text);

                    tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    lastFocusedView = v;
                } else {
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                }

                if (hasFocus) {
                    // clear the selection; it is set again when the list loses focus
                    setSelectedButton(null, null);
                }
            }
        }
    };

    /**
     * The previous button is unselected before the new one is selected, so at most one button
     * shows as selected. Passing null for both clears the selection. Passing the current button
     * again unselects it and then selects it again.
     */
    private void setSelectedButton(GlobalButtonView selectedButton, ISuggestData data) {
        if (this.selectedButton != null) {
            this.selectedButton.setUnSelected();
        }

        if (selectedButton != null) {
            selectedButton.setSelected();
        }
        LogUtils2.debug(TAG, "setSelectedButton: button: ", selectedButton != null ? selectedButton.getText() : null,
            ", data:", data);
        this.selectedButton = selectedButton;
        this.selectedData = data;
    }

    /**
     * Asks the presenter to clear the suggestions; the list is redrawn only when new rows arrive.
     */
    private View.OnClickListener clearHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.clearSuggest();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.epg_search_fragment_suggest, container, false);

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils2.info(TAG, "onDestroy:");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        com.qualafen.crashreporter.utils.b_2.b(TAG, "onHiddenChanged() called with: hidden = [" + hidden + "]");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.info(TAG, "onStart: ");
        // handle focus changes while started
        focusChangeDisabled = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils2.info(TAG, "onStop:");
        // ignore focus changes while stopped
        focusChangeDisabled = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter must exist before setupSuggestList, which builds its first layouts from it.
        // At that point the adapter has no data, so it yields an empty layout list.
        suggestAdapter = new SuggestAdapter(view.getContext());
        suggestList = view.findViewById(R.id.epg_search_suggest_list);
        setupSuggestList();
    }

    /**
     * Holds the rows given by showSuggestItems and maps each row's view type to a view holder and
     * to layout blocks.
     */
    private class SuggestAdapter extends BlocksView.Adapter<SuggestViewHolder> {
        private List<ISuggestData> data;
        private LayoutInflater inflater;

        SuggestAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public SuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            boolean historyBlock;
            // view types 1 and 4 are headers (4 with a clear-history button), 3 is a message
            switch (viewType) {
                case 1:
                case 4:
                    historyBlock = viewType == 4;

                    View header = inflater.inflate(R.layout.epg_search_suggest_item_header, parent, false);
                    header.setFocusable(false);
                    HeaderViewHolder headerViewHolder = new HeaderViewHolder(header, historyBlock);
                    headerViewHolder.clearButton.setOnClickListener(clearHistoryListener);
                    return headerViewHolder;

                case 3:
                    View result = inflater.inflate(R.layout.epg_search_suggest_item_message, parent, false);
                    result.setFocusable(false);
                    return new SuggestViewHolder(result);

                default:
                    View item = inflater.inflate(R.layout.epg_search_suggest_item_button, parent, false);

                    SuggestViewHolder viewHolder = new SuggestViewHolder(item);
                    viewHolder.textView.setOnFocusChangeListener(focusListener);
                    return viewHolder;
            }
        }

        @Override
        public void onBindViewHolder(SuggestViewHolder holder, int position) {
            // The row is stored on the holder so that the focus-lost listener can read it later.
            holder.suggestData = data.get(position);

            int viewType = getItemViewType(position);
            if (viewType == 4) {
                // show clear button only when the next position is a suggestion item
                if (position + 1 < getCount() && getItemViewType(position + 1) == 2) {
                    ((HeaderViewHolder) holder).clearButton.setVisibility(View.VISIBLE);
                } else {
                    ((HeaderViewHolder) holder).clearButton.setVisibility(View.GONE);
                }
            }

            // Header and message rows show their keyword through the same text view as buttons.
            String suggest = holder.suggestData.getKeyword();
            holder.textView.setText(suggest);

            // in state 0, select the suggestion at position 1
            if(position == 1 && viewType != 3 && suggestState == 0) {
                // Auto-selecting also sends the keyword to the presenter, as a focus would. All
                // other rows have their text color reset to the default.
                setSelectedButton((GlobalButtonView) holder.itemView, holder.suggestData);
                presenter.showSuggestKeyword(suggest);
            } else {
                holder.textView.setTextColor(getResources().getColor(R.color.epg_search_suggest_text_color));
            }

            // Each bind brings the button's selected look in line with selectedData. A matching
            // row that is not yet selected becomes the selection, and a stale selected look on a
            // non-matching row is cleared.
            if (holder.textView instanceof GlobalButtonView) {
                GlobalButtonView button = (GlobalButtonView) holder.textView;
                if (isSameSuggest(selectedData, holder.suggestData)) {
                    if (!button.isSelected()) {
                        setSelectedButton(button, holder.suggestData);
                    }
                } else if (button.isSelected()) {
                    button.setUnSelected();
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            return data.get(position).getViewType();
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        public void setData(List<ISuggestData> data) {
            this.data = data;
        }

        public List<ISuggestData> getData() {
            return data;
        }

        /**
         * Opens a new ListLayout at each type-1 or type-4 header and closes the open one at the
         * next header or at the end. Example: with types [4,2,2,1,2], i=0 opens a block at 0. At
         * i=3 that block closes with 3 rows and a new one opens with a top margin. At i=5 the end
         * closes it with 2 rows, giving two blocks of 3 and 2 rows.
         */
        public List<BlockLayout> buildLayouts() {
            ArrayList<BlockLayout> list = new ArrayList<>();
            int count = getCount();

            if (count == 0) {
                return list;
            }

            BlockLayout layout = null;
            int start = -1;
            for (int i = 0; i <= count; i++) {
                int viewType;
                // The extra pass at i == count acts only as the end marker that closes the last
                // block; its view type value is never used to open one.
                if (i < count) {
                    viewType = data.get(i).getViewType();
                } else {
                    viewType = 2;
                }

                if (i == count || viewType == 1 || viewType == 4) {
                    if (layout != null) {
                        layout.setItemCount(i - start);
                        list.add(layout);
                    }

                    if (i < count) {
                        layout = new ListLayout();
                        // set top margin except first
                        if (!list.isEmpty()) {
                            layout.setMargins(0, ResourceHelper.getDimenPixelSize(R.dimen.dimen_30dp), 0, 0);
                        }
                        start = i;
                    }
                }
            }

            return list;
        }
    }

    /**
     * suggestData is filled in onBindViewHolder and read back by the focus-lost listener.
     */
    private static class SuggestViewHolder extends BlocksView.ViewHolder {
        TextView textView;
        ISuggestData suggestData;

        SuggestViewHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.epg_search_suggest_item_text);
        }
    }

    private static class HeaderViewHolder extends SuggestViewHolder {
        TextView clearButton;

        /**
         * Visibility set here depends only on the view type. For type-4 rows, onBindViewHolder may
         * then hide or show the button again depending on the next row.
         */
        HeaderViewHolder(View itemView, boolean showClearBtn) {
            super(itemView);
            clearButton = itemView.findViewById(R.id.epg_search_clear_history_button);
            clearButton.setVisibility(showClearBtn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Layouts are set here once, from the still-empty adapter, and are replaced on each
     * showSuggestItems.
     */
    private void setupSuggestList() {
        suggestList.setAdapter(suggestAdapter);
        suggestList.setOrientation(com.norlelor.video.albumlist.widget.LayoutManager.Orientation.VERTICAL);
        suggestList.setVerticalMargin(ResourceHelper.getDimenPixelSize(R.dimen.dimen_9dp));
        suggestList.setFocusMode(1);
        suggestList.setScrollRoteScale(0.8f, 1.0f, 3.0f);
        suggestList.setFocusPlace(com.norlelor.video.albumlist.widget.LayoutManager.FocusPlace.FOCUS_CENTER);
        suggestList.setFocusLeaveForbidden(163);
        suggestList.setFocusLoop(View.FOCUS_UP | View.FOCUS_DOWN);
        // set initial layouts
        suggestList.getLayoutManager().setLayouts(suggestAdapter.buildLayouts());
        // remember the focused button when the list loses focus
        suggestList.setOnFocusLostListener(new BlocksView.OnFocusLostListener() {
            @Override
            public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
                // Only a focused GlobalButtonView is recorded. Its row data comes from the holder
                // passed to the listener, which is cast to SuggestViewHolder.
                View focusView = suggestList.getFocusView();

                if (focusView instanceof GlobalButtonView) {
                    setSelectedButton((GlobalButtonView) focusView,
                        ((SuggestViewHolder) holder).suggestData);
                }
            }
        });
    }

    @Override
    public void bindSuggestView(SearchSuggestView presenter) {
        this.presenter = presenter;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }


}
