/*
 * An unlock prompt built on XiaoqiStandaloneDialog, which gets a scene id in the constructor and
 * reaches this dialog's animation view and dialogue text through the two overridden hooks.
 * onCreate sets the layout, stretches the window and binds the views, so those hooks only work
 * after the dialog is created. When XiaoqiManager is disabled the animation and dialogue are
 * hidden and a different background drawable is used. The unlock button forwards to the listener
 * stored by setUnlockListener.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.view.GalaImageView;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.xiaoqi.XiaoqiManager;
import com.bralazo.wonderland.lib.share.xiaoqi.XiaoqiStandaloneDialog;

public class XiaoqiUnlockDialog extends XiaoqiStandaloneDialog {
    public interface UnlockListener {
        void onUnlock();
    }

    private UnlockListener unlockListener;
    private LottieAnimationView animationView;
    private TextView dialogueView;

    private XiaoqiUnlockDialog(Context context, int themeResId) {
        super(context, themeResId);
        setSceneId(4);
    }

    public XiaoqiUnlockDialog(Context context) {
        this(context, R.style.xiaoqi_dialog);
    }

    private void initViews() {
        animationView = (LottieAnimationView) findViewById(R.id.share_xiaoqi_animation_view);
        dialogueView = (TextView) findViewById(R.id.share_xiaoqi_dialogue_view);
        // The listener is called without a null check, so setUnlockListener must be called before
        // the button can be pressed.
        findViewById(R.id.share_xiaoqi_unlock_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockListener.onUnlock();
            }
        });

        if (!XiaoqiManager.isEnabled()) {
            animationView.setVisibility(View.GONE);
            dialogueView.setVisibility(View.GONE);
        }

        final GalaImageView backgroundView = (GalaImageView) findViewById(R.id.share_xiaoqi_background_view);
        final StringBuilder uri = new StringBuilder();
        uri.append("drawable://")
                .append(XiaoqiManager.isEnabled() ? R.drawable.share_xiaoqi_scenario_exit_bg : R.drawable.share_xiaoqi_unlock_dialog_bg);
        ImageRequest request = new ImageRequest(uri.toString());
        // Decoded as RGB_565 at the 608dp by 403dp dimension sizes, with the callback delivered on
        // the main thread so onSuccess can set the bitmap on the view directly.
        request.setDecodeConfig(Bitmap.Config.RGB_565);
        request.setCallbackInMainThread(true);
        request.setTargetWidth(ResourceHelper.getDimen(R.dimen.dimen_608dp));
        request.setTargetHeight(ResourceHelper.getDimen(R.dimen.dimen_403dp));
        ImageProviderApi.getImageProvider().loadImage(request, backgroundView, new IImageCallbackV2() {

            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                backgroundView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(ImageRequest request, Exception ex) {
                // A failed load only logs; the view keeps whatever the layout gives it.
                LogUtils2.d("LockNoticeDialog", "load local img failed,R.drawable.share_xiaoqi_unlock_dialog_bg");
            }
        });
    }

    /**
     * A null window is logged and skipped, leaving the theme's default size.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils2.w("LockNoticeDialog", "initWindow, current window is null");
            return;
        }

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(getWindow().getAttributes());
    }

    /**
     * Returns null until initViews has run.
     */
    @Override
    protected LottieAnimationView getAnimationView() {
        return animationView;
    }

    @Override
    protected void showDialogue(CharSequence dialogue) {
        dialogueView.setText(dialogue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_xiaoqi_scenario_unlock);
        initWindow();
        initViews();
    }

    public void setUnlockListener(UnlockListener listener) {
        this.unlockListener = listener;
    }
}
