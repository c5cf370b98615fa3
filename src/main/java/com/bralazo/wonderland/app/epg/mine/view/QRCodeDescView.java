/*
 * Shows a QR code above a function name and description. initTitle() must run before initQrCode(),
 * because initTitle() binds all three child views, including the image view that initQrCode()
 * draws into.
 */
package com.bralazo.wonderland.app.epg.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.utils.QRUtils;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

public class QRCodeDescView extends RelativeLayout {
    public static final String SHORT_URL_KEY = "tinyurl";
    private ImageView qrCodeView;
    private TextView funcNameView;
    private TextView funcDescView;

    public QRCodeDescView(Context context) {
        super(context);
    }

    public QRCodeDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initQrCode(String tinyUrl) {
        // An empty URL leaves the image as it was, with no QR bitmap generated.
        if (!StringUtils2.isEmpty(tinyUrl)) {
            qrCodeView.setImageBitmap(QRUtils.createQRImage(tinyUrl));
        }
    }

    public void initTitle(String funcName, String funcDesc) {
        // The child views are looked up here rather than in the constructors, so they are only
        // available after this call.
        this.qrCodeView = findViewById(R.id.epg_account_qr_code_iv);
        this.funcNameView = findViewById(R.id.epg_qr_code_func_name);
        this.funcDescView = findViewById(R.id.epg_qr_code_func_desc);
        this.funcNameView.setText(funcName);
        this.funcDescView.setText(funcDesc);
    }
}
