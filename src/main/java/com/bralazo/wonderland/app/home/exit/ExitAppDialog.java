/*
 * A full-screen dialog that shows a packaged background picture and one button, and pressing the
 * button calls ExitAppManager.exitApp with the Context the dialog was built with. onCreate sets
 * the layout first, then stretches the window to fill the screen, then looks up the views, starts
 * the image load and wires the button. The button casts the stored Context to Activity, and only
 * the one-argument constructor stores it, so that constructor must be given an Activity.
 */
package com.bralazo.wonderland.app.home.exit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.app.home.R;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.exit.ExitAppManager;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;

public class ExitAppDialog extends GalaCompatAlertDialog {
    private ImageView bgImage;
    private GlobalButtonView exitButton;
    /**
     * Kept only for the exit button, which casts it to Activity.
     */
    private Context context;

    public ExitAppDialog(Context context) {
        this(context, R.style.app_exit_dialog);
        // Assigned after the delegating call because a this(...) call must come first in a
        // constructor.
        this.context = context;
    }

    public ExitAppDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initView() {
        // A transparent decor view leaves only the layout's own content visible over the screen
        // behind.
        getWindow().getDecorView().setBackgroundColor(ResourceHelper.getColor(R.color.transparent));
        exitButton = ((GlobalButtonView) findViewById(R.id.app_exit_button));
        bgImage = ((ImageView) findViewById(R.id.home_exit_bg));

        ImageRequest request = new ImageRequest("drawable://" + R.drawable.home_dialog_exit);
        // RGB_565 keeps two bytes per pixel and drops alpha, halving memory against ARGB_8888.
        request.setDecodeConfig(Bitmap.Config.RGB_565);
        // The callbacks touch bgImage, so they must arrive on the main thread.
        request.setCallbackInMainThread(true);
        request.setTargetWidth(ResourceHelper.getDimen(R.dimen.dimen_308dp));
        request.setTargetHeight(ResourceHelper.getDimen(R.dimen.dimen_240dp));
        ImageProviderApi.getImageProvider().loadImage(request, bgImage, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                bgImage.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
                // On failure only a debug line is logged, and the image view keeps whatever the
                // layout gave it.
                LogUtils2.d("ExitAppDialog", "load local img failed,R.drawable.home_dialog_exit");
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitAppManager.getInstance().exitApp((Activity) context);
            }
        });
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils2.w("ExitAppDialog", "initWindow, current window is null");
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Setting the attributes back applies the layout change above to the window.
        window.setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because findViewById finds nothing until
        // then.
        setContentView(R.layout.home_dialog_exit);
        initWindow();
        initView();
    }

    @Override
    protected void onStart() {
        LogUtils2.d("ExitAppDialog", "exit dialog start.");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtils2.d("ExitAppDialog", "exit dialog stop.");
        super.onStop();
    }
}
