/*
 * Handles an item click by setting the configured source name as the player's pingback S2 value
 * and then jumping to the clicked EPGData's destination. A BabelStatics reference can be attached
 * and is kept for subclasses.
 */
package com.bralazo.wonderland.app.epg.common.j;

import android.content.Context;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.player.PlayerSdkManager;

/**
 * 默认处理点击事件的回调。<br/>
 * 此外还保存了{@link BabelStatics}这个统计类的引用。
 */

public class DefaultItemClickListener implements ItemClickListener {
    private final String sourceName;
    /**
     * This class only stores the reference; subclasses can read it.
     */
    protected BabelStatics babelStatics;

    /**
     *
     * @param sourceName 点击时设置的s2。
     */
    public DefaultItemClickListener(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public void onItemClick(Context context, ItemInfoModel item, EPGData ed, BlocksView.ViewHolder viewHolder) {
        // The jump needs both the data and the context, so a click missing either does nothing,
        // not even the S2 update.
        if (ed == null || context == null) {
            return;
        }
        // This runs on every accepted click before the jump, even when sourceName is null.
        PlayerSdkManager.getInstance().setPingbackS2(sourceName);
        JumpAction.jumpItem(ed, context);
    }

    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
    }
}
