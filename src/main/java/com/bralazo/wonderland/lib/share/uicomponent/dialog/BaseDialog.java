package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;

/**
 * Dialog with a content layout (layoutResId, chosen in setLayoutResource) above a row of a positive
 * and a negative button. Subclasses pick their views in findViews; the views exist once the dialog
 * is created, which setDialogContent and getContentTextView force when needed.
 */
public class BaseDialog extends GalaCompatAlertDialog implements View.OnFocusChangeListener {
    protected Context context;
    protected View contentView;
    protected int layoutResId;
    protected TextView messageView;
    protected GlobalButtonView positiveButton;
    protected GlobalButtonView negativeButton;

    public BaseDialog(Context context) {
        this(context, R.style.IQUI_Dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(context.getResources().getColor(R.color.iqui_dialog_background_color));
        // Room round the content and buttons, so a focused button's frame and zoom stay inside.
        int space = dp(24);
        root.setPadding(space, space, space, space);
        contentView = LayoutInflater.from(context).inflate(layoutResId, root, false);
        // The content takes the height the button row leaves, so the buttons always show.
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonBar.setClipChildren(false);
        buttonBar.setPadding(0, space, 0, 0);
        positiveButton = createButton();
        negativeButton = createButton();
        buttonBar.addView(positiveButton);
        buttonBar.addView(negativeButton);
        root.addView(buttonBar);
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        findViews();
    }

    private GlobalButtonView createButton() {
        GlobalButtonView button = new GlobalButtonView(context);
        button.setId(View.generateViewId());
        button.setFocusable(true);
        button.setVisibility(View.GONE);
        button.setOnFocusChangeListener(this);
        // Each button as wide as its one-line label, apart from the other by more than its zoom.
        button.setSingleLine(true);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp(160));
        button.setPadding(dp(24), dp(10), dp(24), dp(10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(16);
        params.rightMargin = dp(16);
        button.setLayoutParams(params);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Chooses the content layout; subclasses set layoutResId after calling super.
     */
    protected void setLayoutResource() {
        layoutResId = R.layout.share_login_dialog_text_view;
    }

    /**
     * Looks up the content views in contentView.
     */
    protected void findViews() {
        messageView = (TextView) contentView.findViewById(R.id.share_login_dialog_text);
    }

    /**
     * Sets the content text and the two buttons; a button whose text is empty stays hidden. When
     * blockBackEvent is true, Back does not close the dialog.
     */
    public BaseDialog setDialogContent(CharSequence text, String btnPositive, View.OnClickListener positiveListener,
                                       String btnNegative, View.OnClickListener negativeListener, boolean blockBackEvent) {
        if (contentView == null) {
            create();
        }
        if (messageView != null) {
            messageView.setText(text);
        }
        setButton(positiveButton, btnPositive, positiveListener);
        setButton(negativeButton, btnNegative, negativeListener);
        setCancelable(!blockBackEvent);
        if (positiveButton.getVisibility() == View.VISIBLE) {
            positiveButton.requestFocus();
        }
        return this;
    }

    private void setButton(GlobalButtonView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public TextView getContentTextView() {
        if (contentView == null) {
            create();
        }
        return messageView;
    }

    public void setContentGravity(int gravity) {
        getContentTextView().setGravity(gravity);
    }

    public void setContentHeight(int height) {
        TextView textView = getContentTextView();
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            textView.setLayoutParams(params);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The buttons draw their own focus state; subclasses add their views' focus changes.
    }
}
