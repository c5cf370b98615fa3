package com.norlelor.video.lib.share.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.bralazo.wonderland.lib.share.R;
import com.norlelor.video.lib.share.uikit2.view.FocusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screen's focus frame follows the focused item, grown by the item's focus zoom, and hides
 * when that item loses focus.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFocusHelperTest {
    @Test
    public void frameFollowsTheFocusedItemWithItsZoom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FocusView focusView = new FocusView(activity);
        View item = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 100);
        lp.leftMargin = 300;
        lp.topMargin = 400;
        root.addView(item, lp);
        root.addView(focusView, new FrameLayout.LayoutParams(1920, 1080));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        CardFocusHelper helper = new CardFocusHelper(focusView);

        item.setTag(R.id.focus_end_scale, 1.1f);
        CardFocusHelper.triggerFoucs(item, true);
        assertTrue(CardFocusHelper.isVisible(activity));
        assertEquals(new Rect(290, 395, 510, 505), focusView.getFocusRect());

        CardFocusHelper.triggerFoucs(item, false);
        assertFalse(CardFocusHelper.isVisible(activity));
        helper.destroy();
        CardFocusHelper.triggerFoucs(item, true);
        assertFalse(CardFocusHelper.isVisible(activity));
    }
}
