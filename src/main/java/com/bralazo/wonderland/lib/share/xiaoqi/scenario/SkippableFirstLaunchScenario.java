/*
 * Runs the first-launch scenario with a skip button that starts out grey and disabled. onCreate
 * styles and focuses the button and sends a start pingback. onBind schedules the button to turn
 * green and active after 3 s. A click before then shakes the button; a click after sends host
 * event 4. onDestroy removes the pending enable.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.scenario;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.xiaoqi.ScenarioEventController;

public class SkippableFirstLaunchScenario extends FirstLaunchScenario {
    /**
     * Enabled style: a 6-unit white stroke, a green fill and white text.
     */
    private Runnable enableSkipRunnable = new Runnable() {
        @Override
        public void run() {
            setSkipButtonStyle(ResourceHelper.scaleSize(6), 0xFF37C953, Color.WHITE);
            skipEnabled = true;
        }
    };
    /**
     * Set only by enableSkipRunnable; the click listener reads it to choose between shaking and
     * closing.
     */
    private boolean skipEnabled;
    private TextView skipButton;

    public SkippableFirstLaunchScenario(ScenarioEventController host) {
        super(new ScenarioConfig(0,
                R.layout.share_xiaoqi_scenario_first_launch,
                true,
                0, true, true, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU), host);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // Posted on the skip button with a 3000 ms delay, counted from each bind.
        skipButton.postDelayed(enableSkipRunnable, 3000);
    }

    @Override
    protected void onCreate(Context context) {
        LogUtils2.info("XiaoqiFirstScenario", "onCreate: ");
        super.onCreate(context);

        skipButton = (TextView) findView(R.id.share_xiaoqi_skip_button);
        // The disabled style has a zero-width stroke, grey fill and darker grey text.
        setSkipButtonStyle(0, 0xFFB2B2B2, 0xFF8A8A8A);
        skipEnabled = false;
        // Takes focus at once, so the first key press lands on the skip button even while it is
        // disabled.
        skipButton.requestFocus();
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skipEnabled) {
                    closeScenario();

                } else {
                    ViewAnimations.shake(skipButton, 500);
                }
            }
        });

        sendStartPingback();
    }

    private void sendStartPingback() {
        PingbackRequest.Builder builder = new PingbackRequest.Builder("21");
        builder.param("qtcurl", "AIQi");
        builder.param("block", "start");
        builder.param("c1","");
        builder.param("qpid", "");

        builder.build().send();
    }

    /**
     * Event 4 is the same event ExitScenario sends from its stay button.
     */
    private void closeScenario() {
        host.onEvent(4, null);
    }

    /**
     * The margin argument is used as the width of the white stroke, on a background with a 40-unit
     * scaled corner radius; a new drawable is built for each call.
     */
    private void setSkipButtonStyle(int margin, int bgColor, int textColor) {
        GradientDrawable ripple = new GradientDrawable();
        ripple.setStroke(margin, Color.WHITE);
        ripple.setCornerRadius(ResourceHelper.scaleSize(40));
        ripple.setColor(bgColor);
        skipButton.setBackgroundDrawable(ripple);
        skipButton.setTextColor(textColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending enable so it cannot restyle the button after destroy.
        skipButton.removeCallbacks(enableSkipRunnable);
    }
}
