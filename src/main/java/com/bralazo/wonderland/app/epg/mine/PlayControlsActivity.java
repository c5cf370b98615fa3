/*
 * Shows four playback settings stored in PlaySetDataManager and a button that restores the
 * defaults. initViews reveals understandItem when boot-up is supported, loads the stored values
 * into each item along with its option list, then binds listeners that write each change straight
 * back to the manager. A screen saver change or a reset restarts the screen saver by calling
 * stopScreenSaver and then startScreenSaver. refreshData sends page-view pingbacks each time it
 * runs, both at creation and after a reset.
 */
package com.bralazo.wonderland.app.epg.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.share.basic.config.BootUpConfigManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetOptions;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalChooseFuncItem;

@Route(path = "/mine/play_controls")
public class PlayControlsActivity extends QBaseActivity {
    private GlobalChooseFuncItem playerChangeItem;
    private GlobalChooseFuncItem playCodingItem;
    private GlobalChooseFuncItem screenSaverItem;
    private GlobalChooseFuncItem understandItem;
    private GlobalButtonView defaultSetButton;

    private void showUnderstandItemIfEnabled() {
        // This only ever shows the item; otherwise it keeps the visibility the layout gives it.
        if (BootUpConfigManager.getInstance().isAutoBootUpSupported()) {
            this.understandItem.setVisibility(View.VISIBLE);
        }
    }

    // When reset is true every option shows its default value "0"
    private void refreshData(boolean reset) {
        String whiteUnderstand;
        // With reset false, each item shows the value read from the manager; with reset true, the
        // string "0" is passed without reading the manager.
        this.playerChangeItem.setData(reset ? "0" : PlaySetDataManager.getInstance().getPlayerChange(), PlaySetOptions.playerNames);
        this.playCodingItem.setData(reset ? "0" : PlaySetDataManager.getInstance().getPlayCoding(), PlaySetOptions.decoderNames);
        this.screenSaverItem.setData(reset ? "0" : PlaySetDataManager.getInstance().getScreenSave(), PlaySetOptions.guideTimeOptions);
        if (reset) {
            whiteUnderstand = "0";
        } else {
            whiteUnderstand = PlaySetDataManager.getInstance().getWhiteUnderstand();
        }
        // Every item receives its own option list, so a value is read against that item's options.
        this.understandItem.setData(whiteUnderstand, PlaySetOptions.switchOptions);
        // The page-view pingbacks fire on every call, so a reset records the page a second time.
        PingbackUtil.sendRpageMsg("function_playsetup");
        BabelPingback.sendRpageByName("function_playsetup");
    }

    private void initViews() {
        this.playerChangeItem = (GlobalChooseFuncItem) findViewById(R.id.epg_player_change);
        this.playCodingItem = (GlobalChooseFuncItem) findViewById(R.id.epg_play_coding);
        this.screenSaverItem = (GlobalChooseFuncItem) findViewById(R.id.epg_screen_save);
        this.understandItem = (GlobalChooseFuncItem) findViewById(R.id.epg_player_understand);
        this.defaultSetButton = (GlobalButtonView) findViewById(R.id.epg_default_set);
        showUnderstandItemIfEnabled();
        // The stored values are loaded before the listeners are bound.
        refreshData(false);
        bindListeners();
    }

    private void bindListeners() {
        this.defaultSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored settings are reset first, then the items are redrawn with "0" without
                // reading the manager back.
                PlaySetDataManager.getInstance().resetPlaySet();
                PlayControlsActivity.this.refreshData(true);
                // Stop and then start, so the screen saver restarts after its setting has been
                // reset.
                PlayControlsActivity.this.stopScreenSaver();
                PlayControlsActivity.this.startScreenSaver();
            }
        });
        this.playerChangeItem.setOnPlaySetChangeListener(new GlobalChooseFuncItem.OnPlaySetChangeListener() {
            @Override
            public void onChanged(String value) {
                // Each listener stores the chosen value at once; there is no separate save step.
                PlaySetDataManager.getInstance().setPlayerChange(value);
            }
        });
        this.playCodingItem.setOnPlaySetChangeListener(new GlobalChooseFuncItem.OnPlaySetChangeListener() {
            @Override
            public void onChanged(String value) {
                PlaySetDataManager.getInstance().setPlayCoding(value);
            }
        });
        this.screenSaverItem.setOnPlaySetChangeListener(new GlobalChooseFuncItem.OnPlaySetChangeListener() {
            @Override
            public void onChanged(String value) {
                PlaySetDataManager.getInstance().setScreenSave(value);
                // The screen saver is restarted right after its setting is stored, the same
                // stop-then-start order the reset uses.
                PlayControlsActivity.this.stopScreenSaver();
                PlayControlsActivity.this.startScreenSaver();
                // Click pingbacks are sent only for the screen saver and understandItem changes;
                // the player and decoding changes send none.
                PingbackUtil.sendClickMsg("function_playsetup", "function_playsetup", "function_playsetup_screensaver");
                BabelPingback.sendClick("function_playsetup", "function_playsetup", "function_playsetup_screensaver");
            }
        });
        this.understandItem.setOnPlaySetChangeListener(new GlobalChooseFuncItem.OnPlaySetChangeListener() {
            @Override
            public void onChanged(String value) {
                PlaySetDataManager.getInstance().setWhiteUnderstand(value);
                PingbackUtil.sendClickMsg("function_playsetup", "function_playsetup", "function_playsetup_boot");
                BabelPingback.sendClick("function_playsetup", "function_playsetup", "function_playsetup_boot");
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.epg_play_controls);
        initViews();
    }
}
