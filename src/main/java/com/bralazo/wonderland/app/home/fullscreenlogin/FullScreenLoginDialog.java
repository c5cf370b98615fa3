/*
 * A full-screen login prompt that shows a login QR code, two optional images whose URLs come from
 * start-app settings, and a countdown that dismisses the dialog when it ends. onCreate sets the
 * layout and a full-screen window, then fills the images, the countdown and the QR view in that
 * order. show starts the countdown, schedules a one-time scan-line sweep over the QR area a second
 * later and sends the page pingback. dismiss stops the countdown and the QR view's login-state
 * thread. show reads countDownView and qrLayout, which exist only once onCreate has run;
 * Dialog.show runs onCreate on the first show.
 */
package com.bralazo.wonderland.app.home.fullscreenlogin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.exception.ImageProviderException;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.app.home.R;
import com.bralazo.wonderland.app.home.ui.widget.CountDownView;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.uicomponent.widget.LoginQrcodeView;

public class FullScreenLoginDialog extends GalaCompatAlertDialog {
    private static final String TAG = "FullScreenLoginDialog";
    private GalaImageView titleImage;
    private GalaImageView bottomImage;
    private CountDownView countDownView;
    private LoginQrcodeView qrCodeView;
    private LinearLayout qrLayout;
    private ImageView scanLine;

    public FullScreenLoginDialog(Context context) {
        this(context, R.style.alert_dialog);
    }

    public FullScreenLoginDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initCountDown() {
        TextView tipText = (TextView) findViewById(R.id.full_screen_login_guide_right_tip);
        // The tip string resource holds HTML markup, so it is parsed before being set.
        tipText.setText(Html.fromHtml(ResourceHelper.getString(R.string.full_screen_login_guide_tips_back)));
        countDownView = (CountDownView) findViewById(R.id.full_screen_login_guide_right_countdown);
        // The length comes from FullScreenUtils, 60 seconds unless a positive value is configured;
        // ticks are ignored and the finish closes the dialog.
        countDownView.init(FullScreenUtils.getCountDownSeconds(), new CountDownListener() {
            @Override
            public void onCountDownTick(int leftSeconds) {
            }

            @Override
            public void onCountDownFinish() {
                dismiss();
            }
        });
    }

    private void initQrCode() {
        qrCodeView = (LoginQrcodeView) findViewById(R.id.full_screen_qr_code_view);
        // The QR code is drawn in a 380dp square.
        qrCodeView.setWidHei(ResourceHelper.getDimenPixelSize(R.dimen.dimen_380dp), ResourceHelper.getDimenPixelSize(R.dimen.dimen_380dp));
        // The login source is tagged with the startup page name and empty block and seat.
        qrCodeView.setUrlFrom(BabelPingback.buildParamQuery("qygkids_loginstartup", "", ""));
        qrCodeView.showQrCode(false);
        qrLayout = (LinearLayout) findViewById(R.id.llQrView);
        scanLine = (ImageView) findViewById(R.id.scan_line_full_screen);
    }

    private void initImages() {
        titleImage = (GalaImageView) findViewById(R.id.full_screen_login_guide_title_img);
        // When the setting is empty no load starts and the title image keeps its layout state.
        String descImgUrl = DynamicDataManager.getInstance().getStartAppExtend("startAppLoginImg");
        if (!StringUtils2.isEmpty(descImgUrl)) {
            LogUtils.i(TAG, "descImgUrl: " + descImgUrl);
            loadImage(descImgUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    releaseBitmap(bitmap);
                    showImage(titleImage, bitmap);
                }
            });
        }
        bottomImage = (GalaImageView) findViewById(R.id.full_screen_login_bottom_img);
        // The bottom image follows the same rule with its own setting key.
        String bottomImgUrl = DynamicDataManager.getInstance().getStartAppExtend("startAppRightsImg");
        if (!StringUtils2.isEmpty(bottomImgUrl)) {
            LogUtils.i(TAG, "bottomUrl: " + bottomImgUrl);
            loadImage(bottomImgUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    releaseBitmap(bitmap);
                    showImage(bottomImage, bitmap);
                }
            });
        }
    }

    /**
     * Images, then countdown, then QR code; the countdown and QR view must exist before show uses
     * them.
     */
    private void initViews() {
        initImages();
        initCountDown();
        initQrCode();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils2.w(TAG, "initWindow, current window is null");
            return;
        }
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        window.setLayout(-1, -1);
        window.setAttributes(getWindow().getAttributes());
    }

    /**
     * Only a successful load reaches the callback; failures and errors are just logged.
     */
    private void loadImage(String url, final ImageLoadCallback callback) {
        ImageRequest imageRequest = new ImageRequest(url);
        ImageProviderApi.getImageProvider().loadImage(imageRequest, qrLayout, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest req, Bitmap bitmap) {
                LogUtils.d(TAG, "loadImg onSuccess bitmap = ", bitmap.toString());
                callback.onSuccess(bitmap);
            }

            @Override
            public void onFailure(ImageRequest req, Exception e) {
                LogUtils.d(TAG, "loadImg onFailure because = ", e.toString());
                e.printStackTrace();
            }

            @Override
            public void onError(ImageRequest req, ImageProviderException exception) {
                LogUtils.d(TAG, "loadImg onFailure because = ", exception.toString());
                // After logging, the error goes on to the callback interface's default handling.
                super.onError(req, exception);
            }
        });
    }

    private void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ImageUtils.releaseBitmapReference(bitmap);
        }
    }

    private void showImage(ImageView titleImage, Bitmap bitmap) {
        // Null guard against an absent target view.
        if (titleImage == null) {
            return;
        }
        titleImage.setImageBitmap(bitmap);
        // The image view is made visible only once its bitmap has arrived.
        titleImage.setVisibility(View.VISIBLE);
    }

    /**
     * Sweeps the scan line once down the QR area over two seconds, then hides it.
     */
    private void startScanAnimation() {
        int[] location = new int[2];
        qrLayout.getLocationOnScreen(location);
        float fromX = qrLayout.getLeft();
        int top = qrLayout.getTop();
        int bottom = qrLayout.getBottom() - ResourceHelper.getDimenPixelSize(R.dimen.dimen_40dp);
        // The values are pixel offsets from the scan line's own position: X stays at qrLayout's
        // left, and Y runs from its top to 40dp above its bottom, e.g. top 100, bottom 500 and
        // 40dp as 40 px gives 100 to 460.
        TranslateAnimation animation = new TranslateAnimation(fromX, fromX, top, bottom);
        animation.setDuration(2000);
        // A repeat count of 0 plays the sweep exactly once.
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the line at the end so it does not stay over the code.
                scanLine.setVisibility(View.GONE);
            }
        });
        scanLine.setAnimation(animation);
        scanLine.setVisibility(View.VISIBLE);
        scanLine.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownView != null) {
            // The countdown is stopped here, so a finish that already dismissed does not fire
            // again.
            countDownView.stop();
        }
        qrCodeView.stopLoginStateRequestThread();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The menu key is swallowed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        // Only key-down counts, so one back press sends the close pingback once.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Other keys, and back itself, still go on to the default handling below.
            BabelPingback.sendClick("qygkids_loginstartup", "loginstartupapk_close", "loginstartupapk_close");
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_full_screen_login);
        initWindow();
        initViews();
    }

    @Override
    protected void onStart() {
        LogUtils.d(TAG, "quick login dialog start.");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtils.d(TAG, "quick login dialog stop.");
        super.onStop();
    }

    @Override
    public void show() {
        super.show();
        // The countdown starts on show rather than on create, so it counts only while visible.
        countDownView.start();
        // Waits one second so qrLayout has been laid out and its top and bottom are known.
        qrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScanAnimation();
            }
        }, 1000);
        BabelStatics startup = new BabelStatics();
        startup.setEventType("qygkids_loginstartup");
        BabelPingback.sendRpage(startup);
    }

    /**
     * Only success is reported, so a failed load leaves the image hidden.
     */
    private interface ImageLoadCallback {
        void onSuccess(Bitmap bitmap);
    }
}
