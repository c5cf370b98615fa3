/*
 * A full-screen privacy consent dialog that the user must either accept or leave the app from.
 * Agreeing records consent in PrivacyStorage, dismisses and sends pingbacks. The first disagree
 * swaps the text to a retention message, and a second disagree exits the app, as the back key does
 * at any time. The context must be an Activity, since both exit paths cast it to one.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.exit.ExitAppManager;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;

public class PrivacyDialog extends GalaCompatAlertDialog {
    private Context context;
    private LayoutInflater inflater;
    private TextView protocolView;
    private TextView rightProtocolView;
    private LinearLayout protocolLayout;
    private TextView descView, titleView;
    private GlobalButtonView agreeButton;
    private GlobalButtonView disagreeButton;

    /**
     * False on the consent page and true once the first disagree has switched to the retention
     * message; it decides both what disagree does and which pingback names are sent.
     */
    private boolean retainShown = false;

    public PrivacyDialog(Context context, int theme) {
        super(context, theme);
        setupContext(context);
    }

    public PrivacyDialog(Context context) {
        this(context, R.style.privacy_dialog);
        setupContext(context);
    }

    private void setupContext(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    private void initViews(View view) {
        protocolLayout = (LinearLayout) findViewById(R.id.protocol_ll);
        descView = (TextView) findViewById(R.id.protocol_desc);
        titleView = (TextView) findViewById(R.id.protocol_title);
        agreeButton = (GlobalButtonView) findViewById(R.id.share_privacy_agree);
        // Consent is saved before the dialog closes; the block pingback is sent only from the
        // retention page, and the click pingback names either loading_retain or loading_private
        // with the matching agree seat.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyStorage.setPrivacyAgreed(true);
                dismiss();
                if (retainShown) {
                    BabelPingback.sendBlock("qygkids_loading", "loading_retain");
                }
                BabelPingback.sendClick("qygkids_loading", retainShown ? "loading_retain" : "loading_private", retainShown ? "loading_retain_agree" : "loading_private_agree");
            }
        });
        // Gives the agree button focus when the dialog opens.
        agreeButton.requestFocus();
        disagreeButton = (GlobalButtonView) findViewById(R.id.share_privacy_disagree);
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press hides the protocol links, replaces the title and description
                // with the retention text and sets the description's bottom margin from a
                // dimension resource; apart from retainShown it changes no stored state.
                if (!retainShown) {
                    protocolLayout.setVisibility(View.GONE);
                    descView.setText(getContext().getString(R.string.share_privacy_retain_text));
                    titleView.setText(getContext().getString(R.string.share_privacy_retain_text_title));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) descView.getLayoutParams();
                    int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_50dp);
                    params.bottomMargin = bottomMargin;
                    descView.setLayoutParams(params);
                    retainShown = true;
                } else {
                    ExitAppManager.getInstance().exitApp((Activity) context);
                }
            }
        });

        protocolView = (TextView) findViewById(R.id.share_privacy_protocol);
        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpAction.openWebPageByType(context, 2, -1);
            }
        });

        rightProtocolView = (TextView) findViewById(R.id.share_right_protocol);
        rightProtocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpAction.openWebPageByType(context, 6, -1);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, and the window is stretched to full screen before the view
        // becomes the content.
        View view = inflater.inflate(R.layout.share_global_dialog_privacy_view_new, null);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
        initViews(view);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The super result is ignored; a back key-down exits the app and is consumed, while key-up
        // and any other key return false so default handling continues.
        super.onKey(dialog, keyCode, event);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ExitAppManager.getInstance().exitApp((Activity) context);
            return true;
        }
        return false;
    }
}
