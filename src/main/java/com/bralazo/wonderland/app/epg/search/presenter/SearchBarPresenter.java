/*
 * Holds the search bar's state between the input widget and the main presenter. Text comes in
 * through setInputText, which records it and notifies the text listener only when it differs from
 * the last value. Enabling or disabling input is reported as a focus change to the focus listener.
 * The main presenter registers both listeners right after it constructs this presenter.
 */
package com.bralazo.wonderland.app.epg.search.presenter;

import android.text.TextUtils;
import android.view.View;

import com.bralazo.wonderland.app.epg.search.OnTextListener;
import com.bralazo.wonderland.app.epg.search.contract.SearchInputView;
import com.bralazo.wonderland.app.epg.search.contract.SearchResultView;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

public class SearchBarPresenter implements SearchInputView {
    private View.OnFocusChangeListener focusListener;
    private String keyword;
    private OnTextListener searchListener;
    private SearchResultView view;

    @Override
    public void setSearchListener(OnTextListener onTextListener) {
        this.searchListener = onTextListener;
    }

    @Override
    public void setFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.focusListener = onFocusChangeListener;
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        if (this.focusListener != null) {
            // Forwards the flag as the focus value with a null view; the main presenter's listener
            // reads only the flag.
            this.focusListener.onFocusChange(null, enabled);
        }
    }

    @Override
    public SearchResultView getView() {
        return this.view;
    }

    @Override
    public void setView(SearchResultView searchResultView) {
        this.view = searchResultView;
    }

    @Override
    public void setInputText(String text) {
        // Repeated text is ignored, so setting "cat" twice notifies once; TextUtils.equals also
        // treats two nulls as equal.
        if (!TextUtils.equals(this.keyword, text)) {
            this.keyword = text;
            if (this.searchListener != null) {
                this.searchListener.onTextChanged(text);
            }
        }
    }

    // true when the current input text is empty
    @Override
    public boolean hasInputFocus() {
        return StringUtils2.isEmpty(this.keyword);
    }

    @Override
    public void destroy() {
    }
}
