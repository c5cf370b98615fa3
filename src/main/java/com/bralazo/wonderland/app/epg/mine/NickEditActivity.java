/*
 * Edits a nickname. The starting value comes from the nick intent extra, an input filter caps the
 * weighted length at 6, and a text watcher tracks whether the text holds special characters. Enter
 * and Back both go through handleBack, which shakes an illegal-input tip instead of leaving while
 * special characters are present. finish is overridden so every exit, whatever triggers it,
 * returns the current nick in a result intent.
 */
package com.bralazo.wonderland.app.epg.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.ParamsType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.video.lib.share.utils.CharUtils;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

@Route(path = "/mine/nick_edit")
public class NickEditActivity extends QBaseActivity {
    private View specialCharTipContainer;
    private EditText nickEdit;
    private TextView tipText;
    private ImageView specialCharTipIcon;
    private String nick;
    /**
     * Recomputed on each text change; while it is true, neither Enter nor Back can leave the
     * screen.
     */
    private boolean hasSpecialChar = false;

    private void handleBack() {
        // Here the tip is shown with the shake, to mark the blocked exit.
        if (this.hasSpecialChar) {
            showIllegalTip(true);
        } else {
            finish();
        }
    }

    // Chinese characters count as two, all others as one
    private int countNickLength(String text) {
        if (text == null) {
            return 0;
        }
        // Example: "ab中" gives 1 + 1 + 2 = 4.
        int length = 0;
        for (char c : text.toCharArray()) {
            length = CharUtils.isChinese(c) ? length + 2 : length + 1;
        }
        return length;
    }

    @ParamsType(String = "nick")
    private void loadNickFromIntent() {
        if (getIntent() != null) {
            this.nick = getIntent().getStringExtra("nick");
        }
    }

    private void setupNickInput() {
        this.nickEdit.setText(this.nick);
        this.nickEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // dest is the whole current text, including any range the edit replaces, so
                // replaced characters still count against the limit.
                String destText = dest.toString();
                int currentLength = NickEditActivity.this.countNickLength(destText);
                // Reachable when the starting nick, set before this filter was installed, is
                // already longer than 6; any insertion is then refused. A deletion still works,
                // because its source is empty and "" inserts nothing either.
                if (currentLength > 6) {
                    return "";
                }
                String sourceText = source.toString();
                // Text that isInvalidText rejects is dropped whole, not trimmed down to its valid
                // part.
                if (StringUtils2.isInvalidText(sourceText)) {
                    return "";
                }
                // Example: with "abcde" (5) in the box, "f" makes 6 and is accepted, while "中"
                // makes 7 and is dropped whole, so a paste can be refused even if part of it would
                // fit.
                return currentLength + NickEditActivity.this.countNickLength(sourceText) <= 6 ? source : "";
            }
        }});
        this.nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    NickEditActivity.this.hasSpecialChar = false;
                } else {
                    NickEditActivity.this.hasSpecialChar = CharUtils.hasSpecialChar(editable.toString());
                }
                if (NickEditActivity.this.hasSpecialChar) {
                    // While typing, the illegal tip appears without the shake, which is kept for
                    // blocked exits.
                    NickEditActivity.this.showIllegalTip(false);
                } else {
                    NickEditActivity.this.showNormalTip();
                }
                // nick follows the box on every change, so finish returns exactly what is typed.
                NickEditActivity.this.nick = editable.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void initViews() {
        this.specialCharTipContainer = findViewById(R.id.epg_special_char_tip_container);
        this.nickEdit = (EditText) findViewById(R.id.epg_nick_edit_edit);
        this.tipText = (TextView) findViewById(R.id.epg_nick_edit_tip);
        this.specialCharTipIcon = (ImageView) findViewById(R.id.epg_ic_special_char_tip);
        loadNickFromIntent();
        setupNickInput();
        showKeyboard();
    }

    private void showKeyboard() {
        // showSoftInput works on the focused view, so focus is requested first.
        this.nickEdit.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.nickEdit, 0);
    }

    private void showNormalTip() {
        // Resets the text, colour and icon, undoing everything that showIllegalTip changed.
        this.tipText.setText(ResourceHelper.getString(R.string.epg_nick_edit_tip));
        this.tipText.setTextColor(ResourceHelper.getColor(R.color.epg_nick_edit_tip));
        this.specialCharTipIcon.setVisibility(View.GONE);
    }

    private void showIllegalTip(boolean shake) {
        this.tipText.setText(ResourceHelper.getString(R.string.epg_nick_edit_input_illegal));
        this.tipText.setTextColor(ResourceHelper.getColor(R.color.share_sensitive_word));
        this.specialCharTipIcon.setVisibility(View.VISIBLE);
        if (shake) {
            ViewAnimations.translateShakeDefault(this, this.specialCharTipContainer, 33);
        }
    }

    // Enter and Back both try to leave; blocked while the nick has special characters
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Both keys are consumed, so neither reaches the default handling.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // This path finishes only when hasSpecialChar is false, so the nick returned by Enter
            // or Back has no special characters.
            handleBack();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void finish() {
        // A new intent is built on every exit, with the nick in the nick extra, which may be null
        // if the extra was missing and nothing was typed.
        Intent intent = new Intent();
        intent.putExtra("nick", this.nick);
        // Result code 0 is Activity.RESULT_CANCELED; it is the code for every exit, so the caller
        // has to read the extra rather than rely on the code.
        setResult(0, intent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.epg_nick_edit);
        initViews();
    }

}
