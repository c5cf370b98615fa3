/*
 * Builds a vertical dialog panel from a layout holding a title, a message and an underline beneath
 * the message. The view listens to focus on the message itself. When the message gains focus, its
 * text and the underline switch to the focus color, and when it loses focus both go back to the
 * unselected color. Callers set the text and the message's click handler through the setters after
 * construction.
 */
package com.bralazo.wonderland.app.epg.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

public class LoginDialogView
        extends LinearLayout
        implements View.OnFocusChangeListener {
    /**
     * Held only so initView can attach it; at construction it is still null, so a real handler
     * arrives through setOnMessageClickListener.
     */
    private OnClickListener messageClickListener;
    private TextView title;
    private TextView message;
    private View underline;

    public LoginDialogView(Context context) {
        this(context, null);
    }

    public LoginDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.epg_login_dialog_content, this);

        setBackgroundResource(R.drawable.iqui_dialog_content_bg);
        setOrientation(LinearLayout.VERTICAL);

        title = ((TextView) findViewById(R.id.epg_login_dialog_title));
        message = ((TextView) findViewById(R.id.epg_login_dialog_message));
        underline = findViewById(R.id.epg_login_dialog_underline);

        // Only the message registers this view as its focus listener, which is why onFocusChange
        // checks the id first.
        message.setOnFocusChangeListener(this);
        message.setOnClickListener(messageClickListener);
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.epg_login_dialog_message) {
            if (hasFocus) {
                // The text color is resolved to a color value first, while the underline takes the
                // color resource id directly.
                message.setTextColor(ResourceHelper.getColor(R.color.local_common_focus_background_start_color));
                underline.setBackgroundResource(R.color.local_common_focus_background_start_color);
            } else {
                message.setTextColor(ResourceHelper.getColor(R.color.dialog_text_color_unsel));
                underline.setBackgroundResource(R.color.dialog_text_color_unsel);
            }
        }
    }

    /**
     * The null checks here and in setTitle only matter if the inflated layout lacks the matching
     * id, since the constructor assigns both fields.
     */
    public void setMessage(String messageStr) {
        if (message != null) {
            message.setText(messageStr);
        }
    }

    public void setOnMessageClickListener(View.OnClickListener listener) {
        messageClickListener = listener;
        if (message != null) {
            message.setOnClickListener(listener);
        }
    }

    public void setTitle(String titleStr) {
        if (title != null) {
            title.setText(titleStr);
        }
    }
}
