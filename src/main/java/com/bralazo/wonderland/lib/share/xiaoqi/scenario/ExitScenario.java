/*
 * Runs the exit-confirmation scenario, with an exit button, a stay button and a background
 * picture. onCreate wires both buttons and loads the background: a remote URL from dynamic data if
 * one is set, otherwise the bundled drawable. It then sends a page-display pingback. A click sends
 * the host event 7 (exit) or 4 (stay). Unless exit was chosen, onDestroy sends a "cancel" click
 * pingback.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.scenario;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.image.ImageConfig;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.xiaoqi.ScenarioEventController;

public class ExitScenario extends FirstLaunchScenario
        implements View.OnClickListener {
    /**
     * Static, so all instances share one config, filled in once by the static block below.
     */
    private static final ImageConfig imageConfig = new ImageConfig();
    /**
     * Cleared only by the exit click, so a destroy that follows an exit is not also counted as a
     * cancel.
     */
    private boolean cancelOnDestroy = true;

    static {
        imageConfig.cornerRadius = 0;
        // The bundled background serves as both the image resource and the placeholder while the
        // remote URL loads.
        imageConfig.resId = R.drawable.share_xiaoqi_scenario_exit_bg;
        imageConfig.placeholderResId = R.drawable.share_xiaoqi_scenario_exit_bg;
        imageConfig.setCornerPairs(false, false);
    }

    public ExitScenario(ScenarioEventController host) {
        super(
                new ScenarioConfig(
                        3,
                        R.layout.share_xiaoqi_scenario_exit,
                        true,
                        1, true, true, KeyEvent.KEYCODE_BACK),
                host);
    }

    @Override
    protected void onCreate(Context context) {
        LogUtils2.info("XiaoqiExitScenario", "onCreate: ");
        super.onCreate(context);

        findView(R.id.share_xiaoqi_exit_button).setOnClickListener(this);
        findView(R.id.share_xiaoqi_stay_button).setOnClickListener(this);
        final ImageView imageLayout = (ImageView) findView(R.id.share_xiaoqi_background_view);

        String bgUrl = DynamicDataManager.getInstance().getExitDialogBg();

        // A non-empty URL from DynamicDataManager goes through ImageLoader with the shared config;
        // null or empty falls back to the bundled drawable.
        if (!TextUtils.isEmpty(bgUrl)) {
            ImageLoader.getInstance().loadImage(imageLayout, bgUrl, imageConfig);
        } else {
            ImageRequest imageRequest = new ImageRequest("drawable://" + R.drawable.share_xiaoqi_scenario_exit_bg);
            // Decodes the bundled drawable as RGB_565 at the 608dp by 403dp dimension sizes, and
            // asks for the callback on the main thread so setImageBitmap runs there.
            imageRequest.setDecodeConfig(Bitmap.Config.RGB_565);
            imageRequest.setCallbackInMainThread(true);
            imageRequest.setTargetWidth(ResourceHelper.getDimen(R.dimen.dimen_608dp));
            imageRequest.setTargetHeight(ResourceHelper.getDimen(R.dimen.dimen_403dp));
            ImageProviderApi.getImageProvider().loadImage(imageRequest, imageLayout, new IImageCallbackV2() {
                @Override
                public void onFailure(ImageRequest req, Exception e) {
                    // A failed local load is only logged, and the ImageView keeps whatever it
                    // showed before.
                    LogUtils2.debug("XiaoqiExitScenario", "load local img failed," + "R.drawable.share_xiaoqi_scenario_exit_bg");
                }

                @Override
                public void onSuccess(ImageRequest request, Bitmap bitmap) {
                    imageLayout.setImageBitmap(bitmap);
                }
            });
        }
        sendPageDisplayPingback();
    }

    @Override
    protected void onDestroy() {
        LogUtils2.info("XiaoqiExitScenario", "onDestroy: ");
        if (cancelOnDestroy) {
            sendClickPingback("cancel");
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.share_xiaoqi_stay_button) {
            onStayClick();

        } else if (id == R.id.share_xiaoqi_exit_button) {
            onExitClick();
        }
    }

    private void onExitClick() {
        sendClickPingback("exit");
        // Cleared before the event, so if the event destroys this scenario, onDestroy skips the
        // "cancel" pingback.
        cancelOnDestroy = false;
        host.onEvent(7, null);
    }

    private void onStayClick() {
        // Sends event 4, the same event SkippableFirstLaunchScenario sends on skip.
        host.onEvent(4, null);
    }

    /**
     * Pingback type "20" carries the button choice in rseat ("exit" or "cancel"); c1 and r are
     * sent as empty strings.
     */
    private static void sendClickPingback(String rseat) {
        LogUtils2.infoParts("XiaoqiExitScenario", "sendClickPingBack: ", rseat);

        final PingbackRequest.Builder builder = new PingbackRequest.Builder("20");
        builder.param("rpage", "exit");
        builder.param("block", "exit");
        builder.param("rseat", rseat);
        builder.param("c1", "");

        builder.param("r", "");

        builder.build().send();
    }

    /**
     * Pingback type "21" records that the exit page was shown; c1 and qpid go as empty strings.
     */
    private void sendPageDisplayPingback() {
        LogUtils2.info("XiaoqiExitScenario", "sendPageDisplayPingback: ");
        PingbackRequest.Builder builder = new PingbackRequest.Builder("21");
        builder.param("qtcurl", "exit");
        builder.param("block", "exit");
        builder.param("c1", "");
        builder.param("qpid", "");
        builder.build().send();
    }
}
