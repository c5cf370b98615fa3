/*
 * Shows a full-screen dialog that cycles through the screensaver images and closes on the first
 * key release. show() prepares the data through the presenter, shows the image at the shared
 * index, then starts a Timer. Every 10 seconds the Timer posts message 0 to a main-looper Handler,
 * which advances and wraps the index and calls showImage. The Handler, presenter and index are
 * static, so all instances share them. release() resets them on dismiss. Each displayed image and
 * each key release sends a pingback, and an OK key also attaches click pingback data to the entry
 * passed to the key listener.
 */
package com.bralazo.wonderland.lib.share.screensaver.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.lib.share.common.widget.GalaCompatDialog;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.player.PlayerSdkManager;
import com.bralazo.wonderland.lib.share.screensaver.ScreenDataImageData;
import com.bralazo.wonderland.lib.share.screensaver.presenter.ScreensaverPresenter;

import java.util.Timer;
import java.util.TimerTask;

public class ScreensaverDialog extends GalaCompatDialog implements
        ViewSwitcher.ViewFactory, ScreensaverView, DialogInterface.OnDismissListener {
    /**
     * 自动切换的开关
     */
    private boolean autoSwitch = true;

    private QImageSwitcher imageSwitcher;
    private Timer timer = new Timer();
    private TimerTask timerTask;
    private static ScreensaverHandler handler;
    private static ScreensaverPresenter presenter;
    /**
     * This is the position of the image on screen. It is kept unwrapped in the Handler and reset
     * to 0 by release(), so the next show starts from the first image.
     */
    private static int index = 0;
    private View contentView;
    private LinearLayout clickLayout;
    private TextView clickText;
    private DismissListener dismissListener;
    private KeyEventListener keyListener;

    private String pageName = "screensaver";

    /**
     * Set by showImage. dispatchKeyEvent uses it to resolve the jump route of the image the user
     * is looking at.
     */
    private ScreenDataImageData currentData;

    private class ScreensaverHandler extends Handler {
        public ScreensaverHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The presenter is read once into a local, because release() can set the static field
            // to null between messages.
            final ScreensaverPresenter scrPresenter = presenter;
            if (scrPresenter == null) {
                return;
            }
            if (msg.what == 0) {
                final int imageCount = scrPresenter.getImageCount();
                // With a single image there is nothing to rotate, so the index stays at 0.
                if (imageCount == 1) { //只有一张图片时，不轮播
                    return;
                }
                index++;
                //图片播放结束，重新进行轮播
                if (index >= imageCount) {
                    index = 0;
                }
                // This runs on the main looper, so the view changes inside showImage happen on the
                // UI thread.
                showImage(index);
            }
        }
    }

    public ScreensaverDialog(@NonNull Context context) {
        super(context, R.style.screensaver_dialog);
        init(context);
    }

    /**
     * Maps BACK to "back" and DPAD_CENTER to "OK". Every other key maps to an empty string, which
     * is then sent as rseat and makes fillPingback do nothing.
     */
    private String getKeyAction(KeyEvent event) {
        int keyCode = event.getKeyCode();
        String action = "";
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                action = "back";
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                action = "OK";
                break;
        }
        return action;
    }


    /**
     * 初始化计时器
     */
    private void initTimer() {
        // The Handler is bound to the main looper because the TimerTask runs on the Timer's own
        // thread and must not touch views.
        handler = new ScreensaverHandler(Looper.getMainLooper()); //发消息切换图片的状态

        //设置 timer 任务
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (autoSwitch) {
                    // Only what 0 is handled, so this empty message is the single trigger for
                    // advancing the image.
                    handler.sendEmptyMessage(0);
                }
            }
        };
    }


    /**
     * 资源释放
     */
    private void release() {
        index = 0;
        // Stops all future ticks. The Handler cleanup below also drops any tick that was already
        // posted but not yet handled.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        // With the presenter null, a pending message and show() both return early.
        presenter = null;
        contentView = null;
    }



    /**
     * Builds one pingback request. isClick true is the display case from showImage, which also
     * sends a Babel block event. isClick false is the key-release case, which records the page,
     * the key action as rseat, and an empty r. The block value then depends on the route:
     * "/detail/main" adds channel and id (in qpid or r) and sets the player's S2 on key release,
     * the VIP route marks the pay jump, and any other route marks a plain image.
     */
    private void sendPingback(String outActivity, EPGData data, boolean isClick, String keyEvent) {
        PingbackRequest.Builder builder = new PingbackRequest.Builder("21");
        // c1 starts empty and is overwritten only on the detail route.
        builder.param("c1", "");
        if (!isClick) {
            builder.param("t", "20");
            builder.param("rpage", pageName);
            builder.param("rseat", keyEvent);
            builder.param("r", "");

        } else {
            builder.param("qtcurl", pageName);
            builder.param("qpid", "");
            BabelPingback.sendBlock(pageName, data == null ? "" : String.valueOf(data.qipuId));
        }
        if ("/detail/main".equals(outActivity) ) {
            builder.param("block", "ad_screensaver_jump_play");
            builder.param("c1", data == null ? "" : String.valueOf(data.chnId));
            if (isClick) {
                builder.param("qpid", data == null ? "" : String.valueOf(data.qipuId));
            } else {
                builder.param("r", data == null ? "" : String.valueOf(data.qipuId));
                PlayerSdkManager.getInstance().setPingbackS2(pageName);
            }
        } else if (BuildConstants.ItemFunctionType.VIP.getValue().equals(outActivity)) {
            builder.param("block", "ad_screensaver_jump_payvip");
        } else {
            //只有图片，没有跳转
            builder.param("block", "screensaver");
        }
        builder.build().send();
    }

    /**
     * Shows the image at ind and records its entry as currentData. It then shows the click hint
     * with a fade-in when the entry has a jump route, and hides it with a fade-out when it has
     * none. The visibility checks make sure each fade plays only on a change of state, not on
     * every image.
     */
    private void showImage(int ind) {

        imageSwitcher.setImageBitmap(presenter.getImageBitmap(ind));
        currentData = presenter.getScreenData(ind);
        // The route is resolved once and used both for the display pingback and for the hint
        // visibility.
        String outActivity = JumpAction.resolveRoute(currentData.getEpgData());
        sendPingback(outActivity, currentData.getEpgData(), true, ""); //显示时

        if (!TextUtils.isEmpty(outActivity)) {
            if (clickLayout.getVisibility() != View.VISIBLE) {
                clickLayout.setAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_in));
                clickLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (clickLayout.getVisibility() != View.GONE) {
                clickLayout.setAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_out));
                clickLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Consumes every key event by returning true. While a key listener and presenter exist, each
     * key's down and up are both forwarded with the current entry, after fillPingback has run. The
     * first ACTION_UP sends the key pingback and dismisses the dialog, which triggers release()
     * through onDismiss.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {

        if (keyListener != null && presenter != null) {
            String targetJump = JumpAction.resolveRoute(currentData.getEpgData());
            // The entry is fetched again at the shared index, which matches currentData because
            // showImage and the Handler use the same index.
            ScreenDataImageData currentImageData = presenter.getScreenData(index);
            currentImageData = fillPingback(targetJump, currentImageData, getKeyAction(event));
            keyListener.onKeyEvent(event, currentImageData);
        }

        if(event.getAction() == KeyEvent.ACTION_UP){
            if(currentData != null) {
                sendPingback(JumpAction.resolveRoute(currentData.getEpgData()), currentData.getEpgData(), false, getKeyAction(event));
            }
            // Any exception thrown by dismiss() is caught and printed, and the key event is still
            // consumed.
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Colours the hint in three spans: index 0, indices 1 to 5, and index 6 to the end. The first
     * and last spans use one colour and the middle span uses another. The hint must be at least 6
     * characters long. With the fallback text, indices 1 to 5 cover "【OK键】".
     */
    protected void initClickText(){
        String hint = ResourceHelper.getString(R.string.share_screensaver_click_text );
        if (hint == null) {
            LogUtils.d("ScreensaverDialog", " initClickTextView , read click tips text is null from  local Resource String");
            hint = "按【OK键】查看详情";
        }
        SpannableStringBuilder style = new SpannableStringBuilder(hint);

        final ForegroundColorSpan orangeColor = new ForegroundColorSpan(0xfff1f1f1);
        final ForegroundColorSpan greenColor = new ForegroundColorSpan(0xffffb400);
        final ForegroundColorSpan grayColor = new ForegroundColorSpan(0xfff1f1f1);
        style.setSpan(orangeColor, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(greenColor, 1, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(grayColor, 6, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickText.setText(style);

    }

    public void init(Context context) {

        // This replaces the static presenter that every instance shares, and binds it to this
        // dialog so that prepare() can succeed.
        presenter = new ScreensaverPresenter();
        presenter.setView(this);
        contentView = LayoutInflater.from(context).inflate(R.layout.share_screensaver_dialog_layout, null);
        setContentView(contentView);
        contentView.requestFocus();
        clickLayout = (LinearLayout) findViewById(R.id.share_layout_screensaver_click);
        clickText = (TextView)findViewById(R.id.share_screensaver_click);
        initClickText();

        imageSwitcher = (QImageSwitcher) contentView.findViewById(R.id.share_screensaver_image);
        // The factory has to be set before any image is shown. setFactory builds the two
        // ImageViews that QImageSwitcher rotates.
        imageSwitcher.setFactory(this);
        // first_fade_in is used only for the first image. show() then swaps in fade_in for the
        // images that follow.
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.first_fade_in);
        imageSwitcher.setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        imageSwitcher.setOutAnimation(out);

        in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        // The dialog listens to its own dismiss so that it can release resources and forward the
        // event to the external DismissListener.
        setOnDismissListener(this);
        initTimer();
    }

    /**
     * Handles only the OK key with non-null EPG data. The block defaults to the movie id. On the
     * VIP route it is replaced by a buy or login block, chosen by the current login state. A click
     * pingback is sent, and a Pingback is stored on the entry's EPG data. The same entry object is
     * returned, so the key listener receives the attached pingback.
     */
    public ScreenDataImageData fillPingback(String outActivity, ScreenDataImageData currentImageData, String keyevent) {
        if (StringUtils2.equals(keyevent, "OK")) {
            if (currentImageData != null && currentImageData.getEpgData() != null) {
                String movieId = String.valueOf(currentImageData.getEpgData().qipuId);
                String block = movieId;
                if (BuildConstants.ItemFunctionType.VIP.getValue().equals(outActivity)) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        block = "qygkids_buyvip";
                    } else {
                        block = "qygkids_login";
                    }
                }
                BabelPingback.sendClick(pageName, movieId, block);
                currentImageData.getEpgData().pingback = new Pingback(pageName, movieId, block);
            }

        }

        return currentImageData;
    }
    @Override
    public View makeView() {
        // FIT_XY stretches each image to fill the whole switcher, whatever its aspect ratio.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window is sized to MATCH_PARENT in both directions so that the dialog covers the
        // whole screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The external listener is notified before release() clears the shared state.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        release();
    }


    public interface DismissListener {
        void onDismiss(DialogInterface dialog);
    }


    public void setDismissListener(DismissListener dimissListener) {
        this.dismissListener = dimissListener;
    }


    public void setKeyListener(KeyEventListener keyListener) {
        this.keyListener = keyListener;
    }


    public interface KeyEventListener {
        /**
         * Receives each key event along with the current entry, which carries click pingback data
         * after an OK key.
         */
        boolean onKeyEvent(KeyEvent event, ScreenDataImageData currentImage);
    }


    @Override
    public void show() {
        final ScreensaverPresenter scrPresenter = presenter;
        // Nothing is shown when the presenter has been released or there are no images, so the
        // Timer is not started either.
        if (scrPresenter == null || !scrPresenter.prepare()) {
            return ;
        }

        // This keeps the display awake for as long as the screensaver window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.show();
        // The image at the current index is shown at once. The Timer only takes over after its
        // first 10-second delay.
        showImage(index);
        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        // Fires first after 10 seconds, then every 10 seconds, on the Timer thread.
        timer.schedule(timerTask, 10000L, 10000L);

    }
}
