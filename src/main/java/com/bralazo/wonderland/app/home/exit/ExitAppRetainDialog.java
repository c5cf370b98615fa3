/*
 * An exit-confirmation dialog that tries to keep the user by showing one randomly picked
 * recommended title. initView sends a page-view pingback, gives the recommendation card a focus
 * zoom and frame, shows an optional power-up button, and hooks four click handlers that report to
 * a caller-supplied Listener and send click pingbacks. loadBgImage picks the title, stores it in
 * epgData and loads its picture; the recommendation click later hands that same object to the
 * listener. No handler dismisses the dialog; the listener decides what follows each choice.
 * onStart centres the window with no enter or exit animation.
 */
package com.bralazo.wonderland.app.home.exit;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.view.FocusView;
import com.bralazo.wonderland.app.home.R;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.FocusScaleListener;
import com.bralazo.wonderland.lib.share.basic.config.BootUpConfigManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.epg.EpgDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.base.BaseDialog;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;

public class ExitAppRetainDialog extends BaseDialog {
    private ImageView bgImage;

    private RelativeLayout retainLayout;

    private GlobalButtonView powerUpButton;

    /**
     * Filled by loadBgImage; the recommendation click attaches a pingback to it and passes it to
     * the listener.
     */
    private EPGData epgData;

    private Listener listener;

    /**
     * Used as the block of every click pingback this dialog sends.
     */
    private String block = "qygkids_exit";

    /**
     * The stored value behind the power-up button; "1" hides the button on later openings.
     */
    private String prefIndex;

    /**
     * The three choices the dialog reports: the recommended title, leaving the app, or staying.
     */
    public interface Listener {
        void onRecommend(EPGData data);

        void onExit();

        void onCancel();
    }

    public static ExitAppRetainDialog newInstance() {
        return new ExitAppRetainDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_exit_retain_dialog;
    }

    @Override
    protected void initView(View view) {
        // The page view is reported to both pingback channels each time the view is built.
        PingbackUtil.sendRpageMsg("qygkids_exit");
        BabelPingback.sendRpageByName("qygkids_exit");
        this.bgImage = ((ImageView) findView(R.id.iv_exit_retain));
        this.retainLayout = ((RelativeLayout) findView(R.id.rl_exit_retain));
        final FocusView focusView = ((FocusView) findView(R.id.fv_exit_retain));
        new CardFocusHelper(focusView).setVersion(2);
        this.retainLayout.setOnFocusChangeListener(new FocusScaleListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                super.onFocusChange(v, hasFocus);
                // Zooms to 1.1 times on focus over 300 ms and back over 200 ms.
                ViewAnimations.scaleAnimateWithCallback(v, hasFocus, 1.1f, hasFocus ? 300 : 200, false, null);
                // The frame goes round the picture at the scale it zooms to.
                v.setTag(R.id.focus_end_scale, hasFocus ? 1.1f : 1.0f);
                focusView.setTag(CardFocusHelper.KeyNotAnim, false);
                CardFocusHelper.triggerFoucs(v, hasFocus);
            }
        });

        final TextView closeButton = (GlobalButtonView) findView(R.id.btn_close_dialog);
        GlobalButtonView exitAppButton = (GlobalButtonView) findView(R.id.btn_exit_app);
        this.powerUpButton = ((GlobalButtonView) findView(R.id.btn_exit_powered_up));
        // The close button gets default focus; when the power-up button is shown below, its later
        // requestFocus wins.
        closeButton.requestFocus();
        this.prefIndex = PlaySetDataManager.getInstance().getWhiteUnderstand();
        // With auto boot-up supported and prefIndex "0", the button shows and takes focus; with
        // prefIndex "1", it stays hidden and focus stays on close.
        if ((BootUpConfigManager.getInstance().isAutoBootUpSupported()) && (!StringUtils2.isEqual(this.prefIndex, "1"))) {
            this.powerUpButton.setVisibility(View.VISIBLE);
            this.powerUpButton.requestFocus();
        }
        this.retainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no title was picked or no listener is set.
                if ((ExitAppRetainDialog.this.epgData != null) && (ExitAppRetainDialog.this.listener != null)) {
                    Pingback pingback = new Pingback();
                    pingback.rpage = "qygkids_exit";
                    pingback.block = ExitAppRetainDialog.this.block;
                    pingback.rseat = ("recommend");
                    // The pingback rides on the data so the listener's handling can report rpage,
                    // block and rseat "recommend".
                    ExitAppRetainDialog.this.epgData.pingback = pingback;
                    ExitAppRetainDialog.this.listener.onRecommend(ExitAppRetainDialog.this.epgData);
                    PingbackUtil.sendClickMsg("qygkids_exit", ExitAppRetainDialog.this.block, "recommend");
                    BabelPingback.sendClick("qygkids_exit", ExitAppRetainDialog.this.block, "recommend");
                }
            }
        });
        exitAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ExitAppRetainDialog.this.listener != null) {
                    ExitAppRetainDialog.this.listener.onExit();
                    PingbackUtil.sendClickMsg("qygkids_exit", ExitAppRetainDialog.this.block, "exit");
                    BabelPingback.sendClick("qygkids_exit", ExitAppRetainDialog.this.block, "exit");
                }
            }
        });
        this.powerUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.d("ExitAppRetainDialog", "prefIndex is " + ExitAppRetainDialog.this.prefIndex);
                // Storing "1" hides this button the next time the dialog is built.
                ExitAppRetainDialog.this.prefIndex = "1";
                PlaySetDataManager.getInstance().setWhiteUnderstand(ExitAppRetainDialog.this.prefIndex);
                PingbackUtil.sendClickMsg("qygkids_exit", ExitAppRetainDialog.this.block, "startup");
                // After saving the choice, leaves the app through the same callback as the exit
                // button.
                ExitAppRetainDialog.this.listener.onExit();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ExitAppRetainDialog.this.listener != null) {
                    ExitAppRetainDialog.this.listener.onCancel();
                    PingbackUtil.sendClickMsg("qygkids_exit", ExitAppRetainDialog.this.block, "continue");
                    BabelPingback.sendClick("qygkids_exit", ExitAppRetainDialog.this.block, "continue");
                }
            }
        });
        // Runs last, after bgImage has been looked up.
        loadBgImage();
    }

    private void loadBgImage() {
        // A new random title is picked each time the view is built.
        EPGData data = EpgDataManager.getInstance().pickRandomEpg();
        this.epgData = data;
        // The image URL is built as for a patchwork-row card on the home page, from resource data.
        String url = BuildUtil.getResImage(data, BuildUtil.getMediaType(data), BuildConstants.CardDataType.CARD_TYPE_PATCHWORK_ROW.getValue(), BuildConstants.PageType.HOME, BuildConstants.DataInterfaceType.RESOURCE);
        // The same default drawable is passed for both resource arguments.
        ImageLoader.getInstance().loadWithResources(this.bgImage, url, R.drawable.uk_titlein_img_dft_val, R.drawable.uk_titlein_img_dft_val);
    }

    /**
     * Must be called before the user clicks; without a listener the recommend, exit and close
     * clicks do nothing.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // This only records the pingback; super decides what the key does.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            PingbackUtil.sendClickMsg("qygkids_exit", this.block, "return");
            BabelPingback.sendClick("qygkids_exit", this.block, "return");
        }
        return super.onKey(dialog, keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // windowAnimations 0 turns off the enter and exit animations.
            // This is done in onStart because the dialog's window exists by then.
            params.gravity = Gravity.CENTER;
            // Centring and no animations take effect only once written back with setAttributes.
            params.windowAnimations = 0;
            window.setAttributes(params);
        }
    }
}
