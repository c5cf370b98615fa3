/*
 * Shows the episodes of an EPGDataModel as a one-row grid in a HorizontalGridView and marks the
 * one being played. setData stores the model and reapplies a single GridLayout sized to its list.
 * findCurrentIndex locates the playing item by qipuId and remembers its index. onBindViewHolder
 * and updateFocusState both compare each holder's position with that index to toggle the playing
 * and login badges. Titles come from the episode order, or otherwise from the publish time.
 */
package com.bralazo.wonderland.app.epg.player.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.detail.DetailDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class PlayerSelectionsAdapter extends BlocksView.Adapter<PlayerSelectionsAdapter.SelectionViewHolder> {
    private static String logTag = "PlayerSelectionsAdapter";
    /**
     * Source of all items. Null until setData, in which case nothing is counted or bound.
     */
    private EPGDataModel epgDataModel;
    private final LayoutInflater inflater;
    private final List<BlockLayout> blockLayouts = new ArrayList<>(1);
    private final HorizontalGridView gridView;
    /**
     * Index of the playing item as last found by findCurrentIndex; -1 means none, so no playing
     * badge shows.
     */
    private int selectedIndex = -1;

    public PlayerSelectionsAdapter(Context context, HorizontalGridView gridView) {
        this.gridView = gridView;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Margins are crossed as in the other adapters: (60, 40) gives horizontal scaleSize(60) and
     * vertical scaleSize(40).
     */
    private static GridLayout createGridLayout(int rows, int count, int vMargin, int hMargin) {
        GridLayout gridLayout = new GridLayout();
        gridLayout.setVerticalMargin(ResourceHelper.scaleSize(hMargin));
        gridLayout.setHorizontalMargin(ResourceHelper.scaleSize(vMargin));
        gridLayout.setItemCount(count);
        gridLayout.setNumRows(rows);
        return gridLayout;
    }

    /**
     * Scans for the first item with the same qipuId. The result is -1 when the model or argument
     * is null or nothing matches, and it also becomes selectedIndex. Holders already bound keep
     * their badges until they are rebound or passed to updateFocusState.
     */
    public int findCurrentIndex(EPGData epgData) {
        int index = -1;
        if (this.epgDataModel != null && epgData != null) {
            List<EPGData> list = this.epgDataModel.getList();
            for (int i = 0; i < list.size(); i++) {
                EPGData data = list.get(i);
                if (data.qipuId == epgData.qipuId) {
                    index = i;
                    break;
                }
            }
        }
        LogUtils.infoJoined(logTag, "findCurrentPlayerEpgDataIndex: ", index);
        this.selectedIndex = index;
        return index;
    }

    /**
     * The first call creates the layout; later calls only update its count.
     */
    public List<BlockLayout> buildLayouts() {
        if (this.blockLayouts.isEmpty()) {
            GridLayout gridLayout = createGridLayout(1, getCount(), 60, 40);
            this.blockLayouts.add(gridLayout);
        } else {
            this.blockLayouts.get(0).setItemCount(getCount());
        }
        return this.blockLayouts;
    }

    /**
     * Installs the layouts and rebinds all items, which also refreshes playing badges after
     * selectedIndex changes.
     */
    public void applyLayouts() {
        this.gridView.getLayoutManager().setLayouts(buildLayouts());
        notifyDataSetChanged();
    }

    /**
     * Refreshes the playing and login badges of an already bound holder without a full rebind;
     * other holder types are ignored. Unlike onBindViewHolder, this does not hide the login badge
     * on the playing item.
     */
    public void updateFocusState(BlocksView.ViewHolder viewHolder) {
        if (viewHolder instanceof SelectionViewHolder) {
            SelectionViewHolder holder = (SelectionViewHolder) viewHolder;
            boolean isPlaying = holder.position == this.selectedIndex;
            holder.playingIcon.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            boolean isShowLoginIcon = !UserManager.getInstance().isLoggedIn() && BuildUtil.isNeedLogin(holder.data);
            holder.loginIcon.setVisibility(isShowLoginIcon ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(SelectionViewHolder viewHolder, int position) {
        LogUtils.info(logTag, new StringBuilder().append("onBindViewHolder: ").append(position).toString());
        if (this.epgDataModel == null) {
            return;
        }
        int size = this.epgDataModel.getList().size();
        // Positions beyond the model's list are logged and left unbound.
        if (position >= size) {
            LogUtils.errorJoined(logTag, "onBindViewHolder error: i: ", position, ", size is: ", Integer.valueOf(this.epgDataModel.getList().size()));
            return;
        }
        viewHolder.position = position;
        viewHolder.data = this.epgDataModel.getList().get(position);
        String title = "";
        String order;

        // Items without a source are titled by their order number, and order 0 gives an empty
        // title. Otherwise an 8-character publishTime is reformatted, e.g. "12345678" becomes
        // "1234-56-78期"; any other length or null gives an empty title.
        if (DetailDataRequest.hasNoSource(this.epgDataModel.getAlbumEpgData())) {
            order = String.valueOf(viewHolder.data.order);
            title = (viewHolder.data.order == 0) ? "":order;
        } else {
            order = viewHolder.data.publishTime;
            StringBuilder builder = new StringBuilder();
            if ((null != order) && 8 == order.length()) {
                builder.append(order.substring(0, 4));
                builder.append("-");
                builder.append(order.substring(4, 6));
                builder.append("-");
                builder.append(order.substring(6, 8));
                builder.append("期");
            }
            title = builder.toString();
        }
        // When the model's isBiData is true, the title text is not set at all.
        if (!this.epgDataModel.isBiData()) {
            viewHolder.titleText.setText(title);
        }
        // The playing badge follows selectedIndex, so call findCurrentIndex before binding to mark
        // the right item.
        boolean isPlaying = position == this.selectedIndex;
        viewHolder.playingIcon.setVisibility(isPlaying ? View.VISIBLE : View.GONE);

        boolean isVip = BuildUtil.isVipMedia(viewHolder.data.vipInfo);
        viewHolder.vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);

        // Login badge only for items needing login while the user is logged out, and hidden on the
        // playing item.
        boolean needShowLoginIcon = BuildUtil.isNeedLogin(viewHolder.data)
                && !UserManager.getInstance().isLoggedIn() && !isPlaying;
        viewHolder.loginIcon.setVisibility(needShowLoginIcon ? View.VISIBLE : View.GONE);
        String url = BuildUtil.getResImage(viewHolder.data, BuildUtil.getMediaType(viewHolder.data),
                "detail_other", BuildConstants.PageType.DETAIL, BuildConstants.DataInterfaceType.RESOURCE);
        ImageLoader.getInstance().loadImage(viewHolder.image, url, ImageOptionsProvider.getNoTitleOptions());
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LogUtils.info(logTag, new StringBuilder().append("onCreateViewHolder: ").append(type).toString());
        // Unlike the exit list adapters, holders are not made focusable here.
        View v = this.inflater.inflate(R.layout.epg_player_album_item, parent, false);
        return new SelectionViewHolder(v);
    }

    @Override
    public int getCount() {
        // Also used by buildLayouts; 0 when no model is set.
        int size = this.epgDataModel != null ? this.epgDataModel.getList().size() : 0;
        LogUtils.debug(logTag, "PlayerSelectionsAdapter getCount: " + size);
        return size;
    }

    public void onItemSelected(EPGData data) {
    }

    public void setData(EPGDataModel model) {
        // The model must be non-null, since its list size is read for the log before it is stored.
        LogUtils.info(logTag, new StringBuilder().append("setScrollListData size: ").append(model.getList().size()).toString());
        this.epgDataModel = model;
        applyLayouts();
    }

    /**
     * Looks up the card's child views once per holder, using the same ids as the exit album item.
     */
    public static class SelectionViewHolder extends EpgViewHolder {
        TextView titleText;
        GalaImageView image;
        View vipIcon;
        View loginIcon;
        View playingIcon;

        SelectionViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.epg_player_album_item_text);
            this.image = (GalaImageView) itemView.findViewById(R.id.epg_player_album_item_image);
            this.vipIcon = itemView.findViewById(R.id.epg_player_album_item_vip_icon);
            this.loginIcon = itemView.findViewById(R.id.epg_player_album_item_login_icon);
            this.playingIcon = itemView.findViewById(R.id.epg_player_album_item_playing);
        }
    }
}
