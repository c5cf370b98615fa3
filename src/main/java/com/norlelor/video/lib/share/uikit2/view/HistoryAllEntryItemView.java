package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.item.Item;

/**
 * The "all history" entry at the end of a history card: its title, clickable.
 */
public class HistoryAllEntryItemView extends TextView implements IViewLifecycle<Item> {
    public HistoryAllEntryItemView(Context context) {
        super(context);
        setFocusable(true);
        setClickable(true);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x2e, 0x4a, 0x8c));
    }

    @Override
    public void onBind(Item item) {
        String title = item.getModel() == null ? null : item.getModel().getCuteShowValue(BuildConstants.ID_TITLE, "text");
        setText(title == null ? "" : title);
    }

    @Override
    public void onUnbind(Item item) {
    }

    @Override
    public void onShow(Item item) {
    }

    @Override
    public void onHide(Item item) {
    }
}
