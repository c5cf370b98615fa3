/*
 * Builds the parental settings section, with two items that open the baby detail page and the time
 * control page. init must run after the children are inflated. The BabelStatics passed to it is
 * kept by both click listeners and read on each click for the pingback event type. Each click
 * navigates first and then sends a Babel click under the parents-setting block.
 */
package com.bralazo.wonderland.app.epg.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalSettingItem;

public class MineParentSetView extends LinearLayout {

    private GlobalSettingItem babyInfoItem, timeControlItem;

    public MineParentSetView(Context context) {
        super(context);
    }

    public MineParentSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineParentSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(final BabelStatics babelStatics) {
        babyInfoItem = (GlobalSettingItem) findViewById(R.id.epg_mine_baby_info);
        timeControlItem = (GlobalSettingItem) findViewById(R.id.epg_mine_time_control);
        babyInfoItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the view's own context for navigation, so the target page opens from
                // whatever context inflated this view.
                JumpAction.navigateTo(getContext(), "/mine/baby_detail");
                BabelPingback.sendClick(babelStatics.getEventType(),"qygkids_parentssetting", "qygkids_parents_infologin");
            }
        });
        timeControlItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path matches the route declared on TimeControlActivity, so the click opens
                // that screen.
                JumpAction.navigateTo(getContext(), "/mine/time_control");
                BabelPingback.sendClick(babelStatics.getEventType(),"qygkids_parentssetting", "qygkids_parents_timecontrol");


            }
        });
    }
}
