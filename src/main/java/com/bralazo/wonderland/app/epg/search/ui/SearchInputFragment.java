/*
 * Draws the search input panel: a text field with a blinking cursor, delete and clear buttons and
 * an on-screen keyboard of 26 letters and 10 digits in a grid. Key clicks append to the cursor
 * view, and every text change is trimmed and pushed to the bound SearchInputView presenter. Focus
 * changes on any of these views run checkFocus, which tells the presenter only when focus enters
 * or leaves the panel as a whole and stays silent after onStop. bindResultItem must supply the
 * presenter before the views take focus, since checkFocus calls it directly. Back deletes one
 * character while text remains, and Menu opens the search filter route.
 */
package com.bralazo.wonderland.app.epg.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.search.contract.SearchInputView;
import com.bralazo.wonderland.app.epg.search.contract.SearchResultView;
import com.bralazo.wonderland.app.epg.search.widget.SearchCursorView;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.SpannableHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

import java.util.Collections;
import java.util.List;

public class SearchInputFragment extends Fragment implements SearchResultView {
    private static final String TAG = "SearchInputFragment";

    /**
     * Index 14 of the key string, the letter O; it gets focus when the panel opens and when
     * showResultPage returns focus here.
     */
    private static final int KEYBOARD_FOCUS_POSITION = 6 * 2 + 2;

    private KeyboardAdapter keyboardAdapter;
    private BlocksView keyboardView;

    private TextView deleteHint;
    private View deleteButton;
    private View clearButton;

    private View textContainer;
    private SearchCursorView cursorView;

    private SearchInputView presenter;

    /**
     * Set in onStop and cleared in onStart so focus callbacks arriving while stopped are ignored.
     */
    private boolean stopped;

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            Log.d("SearchInputFragment", "onKey() called with: v = [" + v + "], keyCode = [" + keyCode + "], event = ["
                    + event + "]");
            // Back removes one character and is consumed only while text is deletable and
            // non-empty; otherwise it falls through so the host can leave the screen.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                    && cursorView.isDeletable() && cursorView.length() > 0) {
                cursorView.delete();
                return true;
            }
            // Menu opens the filter route but still returns false, so the event continues to other
            // handlers.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
                JumpAction.navigateTo(getContext(), "/search/filter");
            }
            return false;
        }
    };

    private BlocksView.OnItemClickListener itemClickListener = new BlocksView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
            CharSequence seq = ((KeyboardViewHolder) holder).textView.getText();
            String keyText = seq.toString();

            // appendText returning false means the text was refused, and the text box shakes to
            // show it.
            if (!cursorView.appendText(keyText)) {
                ViewAnimations.translateShakeDefault(getContext(), textContainer,
                        66);
            }

            ViewAnimations.playClickScale(holder.itemView);
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Input is trimmed before reaching the presenter, so "AB " and "AB" search alike;
            // changes before a presenter is bound are dropped.
            if (presenter != null) {
                presenter.setInputText(s.toString().trim());
            }
        }
    };


    /**
     * Last focus state sent to the presenter, so setInputEnabled is called only on real
     * transitions.
     */
    private boolean focused = false;

    private void checkFocus() {
        LogUtils2.debug(TAG, "checkFocus: ");
        if (this.stopped) {
            LogUtils2.warn(TAG, "checkFocus: already stopped");
            return;
        }
        boolean viewFocused = isViewFocused();
        if (focused != viewFocused) {
            focused = viewFocused;
            LogUtils2.debug(TAG, "onFocusChange: set presenter focused: ", viewFocused);
            presenter.setInputEnabled(viewFocused);
        }
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int id = v.getId();
            if (id == R.id.epg_search_text_container) {
                // Only the text container grows when focused (to 1.03x over 300 ms); buttons and
                // the keyboard still report focus through checkFocus.
                ViewAnimations.scaleAnimateNoCallback(v, hasFocus, 1.03f, 300, false);
            }
            checkFocus();
        }
    };

    private BlocksView.OnItemFocusChangedListener itemFocusListener = new BlocksView.OnItemFocusChangedListener() {
        @Override
        public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder itemHolder, boolean hasFocus) {
            ViewAnimations.scaleAnimateNoCallback(itemHolder.itemView, hasFocus, 1.1f, 300, false);
            checkFocus();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Both buttons do nothing while the text is empty, including the click animation.
            if (StringUtils.isEmpty(cursorView.getText().toString())) {
                return;
            }
            ViewAnimations.playClickScale(v);

            // The delete button removes one character; any other view using this listener, here
            // the clear button, empties the whole text.
            if (id == R.id.epg_search_delete_button) {
                cursorView.delete();
            } else {
                cursorView.clear();
            }
        }
    };

    private void initViews(View view) {
        view.setOnKeyListener(keyListener);

        textContainer = view.findViewById(R.id.epg_search_text_container);
        textContainer.setOnFocusChangeListener(focusChangeListener);
        // Keys pressed on the focused text container are passed to the cursor view so it can edit
        // its own text.
        textContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return cursorView.dispatchKeyEvent(event);
            }
        });

        cursorView = (SearchCursorView) view.findViewById(R.id.epg_search_text);
        // Starts the cursor blinking with a 650 ms interval.
        cursorView.startCursor(650L);
        cursorView.addTextChangedListener(textWatcher);

        deleteHint = (TextView) view.findViewById(R.id.epg_delete_hint);
        String source = ResourceHelper.getString(R.string.epg_search_hint_delete);
        deleteHint.setText(SpannableHelper.applyRelativeSize(SpannableHelper.fromHtml(source), 1.3f));

        deleteButton = view.findViewById(R.id.epg_search_delete_button);
        clearButton = view.findViewById(R.id.epg_search_clear_button);

        deleteButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);

        deleteButton.setOnFocusChangeListener(focusChangeListener);
        clearButton.setOnFocusChangeListener(focusChangeListener);

        // Each character of this string becomes one key, in order, giving 36 keys.
        keyboardAdapter = new KeyboardAdapter(view.getContext(), "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890");
        keyboardView = (BlocksView) view.findViewById(R.id.epg_search_keyboard);

        keyboardView.setOnFocusChangeListener(focusChangeListener);
        keyboardView.setAdapter(keyboardAdapter);

        keyboardView.setOrientation(LayoutManager.Orientation.VERTICAL);
        keyboardView.setFocusMode(0);
        keyboardView.setScrollRoteScale(0.8f, 1f, 3f);
        keyboardView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_EDGE);

        keyboardView.setOnItemClickListener(itemClickListener);
        keyboardView.setOnFocusChangeListener(focusChangeListener);
        keyboardView.setOnItemFocusChangedListener(itemFocusListener);
        // Focus cannot leave the keyboard to the left; moving left at the edge wraps around
        // instead.
        keyboardView.setFocusLeaveForbidden(View.FOCUS_LEFT);
        keyboardView.setFocusLoop(View.FOCUS_LEFT);
        keyboardView.getLayoutManager().setLayouts(keyboardAdapter.getLayouts());
        // Posted so it runs after the first layout, when key views exist; the count check skips
        // the focus request if fewer than 15 keys are laid out.
        keyboardView.post(new Runnable() {
            @Override
            public void run() {
                if (KEYBOARD_FOCUS_POSITION < keyboardView.getChildCount()) {
                    keyboardView.getChildAt(KEYBOARD_FOCUS_POSITION).requestFocus();

                }
            }
        });
    }

    /**
     * Checks only the views the grid currently has as children, returning true if any of them
     * holds focus.
     */
    private boolean isChildFocused(BlocksView blocks) {
        for (int i = 0, size = blocks.getChildCount(); i < size; i++) {
            View child = blocks.getChildAt(i);
            if (child.isFocused()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when focus is on either button, the text container or any key, so moving between them
     * keeps the panel counted as focused.
     */
    private boolean isViewFocused() {
        boolean result = false;
        for (View view : new View[] { clearButton, deleteButton, textContainer}) {
            if (view.isFocused()) {
                result = true;
                break;
            }
        }
        if (!result) {
            result = isChildFocused(keyboardView);
        }
        LogUtils2.debug(TAG, "isViewFocused: result: ", result);
        return result;
    }

    /**
     * Moves the keyboard selection back to the default key and gives the keyboard focus.
     */
    @Override
    public void showResultPage() {
        keyboardView.setFocusPosition(KEYBOARD_FOCUS_POSITION);
        keyboardView.requestFocus();
    }

    @Override
    public void bindResultItem(SearchInputView presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epg_search_fragment_input, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.stopped = false;
        LogUtils2.debug(TAG, "onStart: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        this.stopped = true;
        LogUtils2.debug(TAG, "onStop: ");
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Turns a string into one key per character and lays them out as a single grid block.
     */
    private static class KeyboardAdapter extends BlocksView.Adapter<KeyboardViewHolder> {
        private final LayoutInflater inflater;

        private final String[] items;

        /**
         * Splits the string into single-character strings, so "AB" becomes keys "A" and "B"; an
         * empty string gives an empty keyboard.
         */
        public KeyboardAdapter(@NonNull Context context, @NonNull String items) {
            this.inflater = LayoutInflater.from(context);
            this.items = new String[items.length()];
            for (int i = 0, size = this.items.length; i < size; i++) {
                this.items[i] = String.valueOf(items.charAt(i));
            }
        }

        /**
         * Builds one GridLayout through a NumRowsController set to 6 and covering every item,
         * returned as the grid's only block.
         */
        public List<BlockLayout> getLayouts() {

            GridLayout layout = new GridLayout();
            GridLayout.NumRowsController controller = new GridLayout.NumRowsController();
            controller.add(6, new GridLayout.CountCallback() {
                @Override
                public int count() {
                    return items.length;
                }
            });
            layout.setNumRowsController(controller);
            layout.setItemCount(items.length);
            return Collections.<BlockLayout>singletonList(layout);
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public void onBindViewHolder(KeyboardViewHolder holder, int position) {
            // Each cell shows its own character, and the click listener reads the key back from
            // this same text.
            holder.textView.setText(items[position]);
        }

        @Override
        public KeyboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.epg_search_keyboard_grid_cell, parent, false);
            return new KeyboardViewHolder(view);
        }
    }


    private static class KeyboardViewHolder extends BlocksView.ViewHolder {
        public TextView textView;

        public KeyboardViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.epg_search_keyboard_cell_text);
        }
    }
}
