package com.bralazo.wonderland.app.home.ui.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.wonderland.app.home.R;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

/**
 * A tab shown by its title only: white while focused, yellow while selected, grey otherwise; the
 * title grows by DEFAULT_SCALE_RATE with focus.
 */
public class TextTabItemView extends BaseTabItemView {
    private TextView titleView;

    public TextTabItemView(Context context) {
        this(context, null);
    }

    public TextTabItemView(Context context, AttributeSet set) {
        this(context, set, -1);
    }

    public TextTabItemView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.share_tab_item_text, this, true);
        titleView = (TextView) findViewById(R.id.share_tab_item_txt);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.scaleSize(32));
    }

    @Override
    public void init(TabInfoData.TabData.TCont tabData) {
        super.init(tabData);
        titleView.setText(getClipedTitle());
        setLayoutParams(new LinearLayout.LayoutParams(
                (int) titleView.getPaint().measureText(getClipedTitle()) + TabDimens.getInstance().textPadding * 2, -1));
        updateColor(false);
    }

    @Override
    public void changeFocusState(boolean focused) {
        float scale = focused ? DEFAULT_SCALE_RATE : 1.0f;
        titleView.setScaleX(scale);
        titleView.setScaleY(scale);
        updateColor(focused);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateColor(hasFocus());
    }

    private void updateColor(boolean focused) {
        titleView.setTextColor(focused ? Color.WHITE : isSelected() ? Color.parseColor("#FFD54F") : Color.parseColor("#B0BEC5"));
    }
}
