/*
 * Input-box contract typed on SearchResultView. Callers register text and focus listeners, ask
 * whether the input holds focus, enable or disable it, and set its text.
 */
package com.bralazo.wonderland.app.epg.search.contract;

import android.view.View;

import com.bralazo.wonderland.app.epg.base.Presenter;
import com.bralazo.wonderland.app.epg.search.OnTextListener;

public interface SearchInputView extends Presenter<SearchResultView> {
    boolean hasInputFocus();

    void setFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener);

    void setInputEnabled(boolean enabled);

    void setInputText(String text);

    void setSearchListener(OnTextListener onTextListener);
}
