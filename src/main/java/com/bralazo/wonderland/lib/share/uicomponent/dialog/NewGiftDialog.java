/*
 * A full-screen gift dialog whose content comes from NewGiftManager's current NewGiftData.
 * onCreate must load the data before setContentView, because the sign-in day count decides the
 * layout as well as the button text, picture and pingback names. show() sends a display pingback
 * and dismiss() a click pingback, whose seat is the button text if the confirm button closed the
 * dialog and "back" otherwise. Callers can use isClickResult(1) afterwards to learn whether
 * confirm was pressed.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.newgift.NewGiftManager;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;

public class NewGiftDialog extends GalaCompatAlertDialog {

    private int layoutRes;
    /**
     * Set to 1 only by the confirm button; any other value, including the initial one, is reported
     * as "back".
     */
    private int clickResult = 2;
    private NewGiftData giftData = null;
    private GalaImageView backgroundView;
    private GalaImageView giftPicView;
    private TextView giftTextView;
    private GlobalButtonView confirmButton;
    /**
     * Background image URL chosen by loadGiftData; null on the next-day path when there is no
     * current gift.
     */
    private String picUrl;
    private String buttonText = "";

    private NewGiftDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public NewGiftDialog(Context context) {
        this(context, R.style.lock_choose_dialog);
    }

    /**
     * A day count of 1 selects the first-day layout, the share_gift_i_know_it text and welcomePic;
     * any other count, for example 3, selects the next-day layout, the share_gift_loginAndUse text
     * and the current gift's tomorrowPic. With no data every field keeps its default.
     */
    private void loadGiftData() {
        giftData = NewGiftManager.getInstance().getNewGiftData();
        if (giftData != null) {
            if (giftData.mCurrSignDays == 1) {
                layoutRes = R.layout.share_new_gift_dialog_layout_first;
                buttonText = ResourceHelper.getString(R.string.share_gift_i_know_it);
                picUrl = giftData.welcomePic;
            } else {
                layoutRes = R.layout.share_new_gift_dialog_layout_next;
                buttonText = ResourceHelper.getString(R.string.share_gift_loginAndUse);
                picUrl = giftData.currGift != null ? giftData.currGift.tomorrowPic : null;
            }
        }
    }

    private void initViews() {
        backgroundView = (GalaImageView) findViewById(R.id.gift_background_view);
        giftPicView = (GalaImageView) findViewById(R.id.gift_pic_view);
        giftTextView = (TextView) findViewById(R.id.gift_text_view);
        confirmButton = (GlobalButtonView) findViewById(R.id.share_confirm_button);
        // The result is recorded before dismissing, so the click pingback sent from dismiss()
        // already sees it.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickResult = 1;
                dismiss();
            }
        });
        bindGift();
    }

    /**
     * Nothing is bound unless both giftData and its currGift exist; each image is requested only
     * for a non-empty URL, so a missing picture leaves the layout's default in place.
     */
    private void bindGift() {
        if (giftData != null) {
            NewGiftData.GiftItem currGift = giftData.currGift;
            if (currGift != null) {
                if (giftTextView != null) {
                    giftTextView.setText("获得一张" + currGift.copyWriting);
                }
                if (!StringUtils2.isEmpty(currGift.giftPic)) {
                    ImageLoader.getInstance().loadWithResources(giftPicView, currGift.giftPic, 0, 0);
                }
                if (!StringUtils2.isEmpty(picUrl)) {
                    ImageLoader.getInstance().loadWithResources(backgroundView, picUrl, 0, 0);
                }
                confirmButton.setText(buttonText);
            }
        }
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils2.w("NewGiftDialog", "initWindow, current window is null");
            return;
        }

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(getWindow().getAttributes());
    }

    /**
     * For day 1 the page and block are both activity_welcome; for later days the page is
     * activity_nextday and the block is the day count, so day 3 reports block "3".
     */
    private void reportClick() {
        if (giftData == null) {
            return;
        }
        if (giftData.mCurrSignDays == 1) {
            PingbackRequest.Builder builder = new PingbackRequest.Builder("20");
            builder.param("c1", "");
            builder.param("r", "");
            builder.param("rpage", "activity_welcome");
            builder.param("block", "activity_welcome");
            builder.param("rseat", clickResult == 1 ? buttonText : "back");
            builder.build().send();
        } else {
            PingbackRequest.Builder builder = new PingbackRequest.Builder("20");
            builder.param("c1", "");
            builder.param("r", "");
            builder.param("rpage", "activity_nextday");
            builder.param("block", String.valueOf(giftData.mCurrSignDays));
            builder.param("rseat", clickResult == 1 ? buttonText : "back");
            builder.build().send();
        }
    }

    /**
     * Uses the same page and block split as reportClick, but on a different pingback type and with
     * the page sent as qtcurl.
     */
    private void reportShow() {
        if (giftData == null) {
            return;
        }
        if (giftData.mCurrSignDays == 1) {
            PingbackRequest.Builder builder = new PingbackRequest.Builder("21");
            builder.param("qtcurl", "activity_welcome");
            builder.param("block", "activity_welcome");
            builder.param("c1", "");
            builder.param("qpid", "");
            builder.build().send();
        } else {
            PingbackRequest.Builder builder = new PingbackRequest.Builder("21");
            builder.param("qtcurl", "activity_nextday");
            builder.param("block", String.valueOf(giftData.mCurrSignDays));
            builder.param("c1", "");
            builder.param("qpid", "");
            builder.build().send();
        }
    }

    /**
     * The pingback follows super.dismiss(), and every dismissal reports, whether it came from
     * confirm, back or code.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        reportClick();
    }

    /**
     * Compare against 1 to test for a confirm click.
     */
    public boolean isClickResult(int result) {
        return clickResult == result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadGiftData();
        setContentView(layoutRes);
        initWindow();
        initViews();
    }

    /**
     * The display pingback is sent after super.show(), which runs onCreate on the first show, so
     * giftData is already loaded when reportShow checks it.
     */
    @Override
    public void show() {
        super.show();
        reportShow();
    }
}
