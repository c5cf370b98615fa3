/*
 * Shows a full-screen dialog with an EPGData item's description text and one image view per
 * comma-separated URL in its img field. onCreate sets the layout, sizes the window, finds the
 * views and then fills them. epgData must therefore come from the public constructor before the
 * dialog is created. With null data the views stay as laid out. Images load asynchronously through
 * the image provider, and each view is filled only when a bitmap arrives.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

/**
 * 查看详情对话框信息
 */


public class VideoDesDialog extends GalaCompatAlertDialog {
    private TextView descriptionView;
    private LinearLayout containerLayout;
    private EPGData epgData;

    /**
     * Does not set epgData, so this path alone fills nothing in populateContent.
     */
    protected VideoDesDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public VideoDesDialog(Context context, EPGData epgData) {
        this(context, R.style.video_des_dialog);
        this.epgData = epgData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_des_dialog_layout);
        initWindow();
        initViews();
        populateContent();
    }

    @Override
    protected boolean needShake() {
        // Overrides the base class's needShake hook to return false.
        return false;
    }

    private void initViews() {
        descriptionView = findViewById(R.id.video_des_content);
        containerLayout = findViewById(R.id.video_des_container);
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            LogUtils2.w("VideoDesDialog", "initWindow, current window is null");
            return;
        }
        // Stretches the window to fill the screen. With no window, it logs and keeps the theme's
        // size.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setAttributes(getWindow().getAttributes());

    }

    private void populateContent() {
        if (epgData == null) {
            return;
        }
        // A null description leaves the layout's text in place.
        if (epgData.description != null) {
            descriptionView.setText(epgData.description);
        }
        if (!TextUtils.isEmpty(epgData.img)) {
            // Pieces are not trimmed. An empty piece between commas still gets its own view, and
            // trailing empty pieces are dropped by split. For example, "a,b" adds two image views
            // in that order.
            String[] images = epgData.img.split(",");
            for (String url : images) {
                GalaImageView imageView = new GalaImageView(getContext());
                loadImage(url, imageView);
                // The view is added to the container before its bitmap arrives and stays empty if
                // loading fails.
                containerLayout.addView(imageView);
            }
        }
    }

    private void loadImage(String url, GalaImageView imageView) {
        ImageRequest imageRequest = new ImageRequest(url);
        ImageProviderApi.getImageProvider().loadImage(imageRequest, imageView, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest req, Bitmap bitmap) {
                // A null bitmap on success leaves the view unchanged. Failures are only logged.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(ImageRequest req, Exception e) {
                LogUtils2.d("VideoDesDialog", "load image failure");
            }
        });
    }

}
