/*
 * Feeds a one-row list of albums to a VerticalGridView. setItems copies the given media into the
 * adapter's own list, then applyLayouts sizes the single ListLayout to the new count, hands it to
 * the grid's layout manager and requests a rebind. onBindViewHolder fills each card from its
 * EPGData with a title, a poster, and playing, VIP and login badges. The layout list is created
 * once and reused; afterwards only its item count changes.
 */
package com.bralazo.wonderland.app.epg.player.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.VerticalGridView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出专辑列表adapter
 */
public class PlayerExitAlbumAdapter extends BlocksView.Adapter<PlayerExitAlbumAdapter.ExitAlbumViewHolder> {
    private static final String TAG = "PlayerExitAlbumAdapter";
    private final LayoutInflater inflater;
    /**
     * Holds at most one layout, created on the first buildLayouts call.
     */
    private final List<BlockLayout> blockLayouts = new ArrayList<>(1);

    /**
     * Null until the first setItems; getCount reports 0 until then.
     */
    private List<EPGData> epgDataList;
    private VerticalGridView gridView;

    public PlayerExitAlbumAdapter(Context context, VerticalGridView gridView) {
        this.gridView = gridView;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The vMargin argument feeds the horizontal margin and hMargin the vertical one, so (10, 35)
     * gives horizontal scaleSize(10) and vertical scaleSize(35).
     */
    private static ListLayout createListLayout(int rows, int count, int vMargin, int hMargin) {
        ListLayout listLayout = new ListLayout();
        listLayout.setVerticalMargin(ResourceHelper.scaleSize(hMargin));
        listLayout.setHorizontalMargin(ResourceHelper.scaleSize(vMargin));
        listLayout.setItemCount(count);
        listLayout.setNumRows(rows);
        return listLayout;
    }

    /**
     * 构建Layouts
     *
     * @return layout
     */
    private List<BlockLayout> buildLayouts() {
        // Later calls only update the item count, so the same layout object stays installed.
        if (blockLayouts.isEmpty()) {
            final ListLayout listLayout = createListLayout(1, getCount(), 10, 35);
            blockLayouts.add(listLayout);
        } else {
            blockLayouts.get(0).setItemCount(getCount());
        }
        return blockLayouts;
    }

    /**
     * Installs the rebuilt layouts on the layout manager first, then asks the grid to rebind every
     * item.
     */
    private void applyLayouts() {
        gridView.getLayoutManager().setLayouts(buildLayouts());
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Does nothing when the list is null or already empty; otherwise it empties the list and
        // shrinks the layout to zero items.
        if (!com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(epgDataList)) {
            epgDataList.clear();
            applyLayouts();
        }
    }


    @Override
    public void onBindViewHolder(ExitAlbumViewHolder viewHolder, int position) {
        // Position and data are stored on the holder so code that only receives the holder can
        // read them.
        viewHolder.position = position;

        EPGData epgData = epgDataList.get(position);
        viewHolder.data = epgData;
        // Title falls back from name to shortName. A null item, or both names missing, leaves it
        // empty; e.g. name "" and shortName "Ep" gives "Ep".
        String titleName = epgData == null || epgData.name == null ? "" : epgData.name;
        if (StringUtils.isEmpty(titleName) && viewHolder.data != null && viewHolder.data.shortName != null) {
            titleName = viewHolder.data.shortName != null ? viewHolder.data.shortName : "";
        }
        viewHolder.titleText.setText(titleName);

        // A null item gets the empty title above, but its badges and image stay as the recycled
        // view last had them.
        if (null == viewHolder.data) {
            return;
        }
        boolean isCurrentPlay = false;
        EPGData.KvPairs kvPairs = viewHolder.data.kvPairs;
        if (null != kvPairs) {
            // Current item when kvPairs.current_album is "1".
            isCurrentPlay = StringUtils.equals(kvPairs.current_album, "1");
        }
        viewHolder.playingIcon.setVisibility(isCurrentPlay ? View.VISIBLE : View.GONE);
        boolean isVip = BuildUtil.isVipMedia(viewHolder.data.vipInfo);
        //set vip status
        viewHolder.vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
        // Shows the login badge only for items that need login while the user is logged out, and
        // never on the current item, which shows the playing badge instead.
        boolean isLoginRealIconVisible = BuildUtil.isNeedLogin(viewHolder.data) && !UserManager.getInstance().isLoggedIn() && !isCurrentPlay;
        viewHolder.loginIcon.setVisibility(isLoginRealIconVisible ? View.VISIBLE : View.GONE);
        // Poster URL is resolved from the item's media type for the detail page and resource
        // interface.
        String url = BuildUtil.getResImage(viewHolder.data, BuildUtil.getMediaType(viewHolder.data),
                "detail_other", BuildConstants.PageType.DETAIL, BuildConstants.DataInterfaceType.RESOURCE);
        ImageLoader.getInstance().loadImage(viewHolder.image, url, ImageOptionsProvider.getNoTitleOptions());
    }

    @Override
    public ExitAlbumViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LogUtils.info(TAG, new StringBuilder().append("onCreateViewHolder: ").append(type).toString());
        // attachToRoot is false because the grid adds the view itself.
        View v = this.inflater.inflate(R.layout.epg_player_exit_album_item, parent, false);
        ExitAlbumViewHolder holder = new ExitAlbumViewHolder(v);
        // Focusable so key navigation can land on each item.
        holder.itemView.setFocusable(true);
        return holder;
    }

    /**
     * 设置数据
     *
     * @param list media list
     */
    public void setItems(List<EPGData> list) {
        // A null or empty current list is replaced by a new one. Elements of the caller's list are
        // copied into it rather than the list being kept.
        if (com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(epgDataList)) {
            epgDataList = new ArrayList<>();
        }
        epgDataList.clear();
        this.epgDataList.addAll(list);
        applyLayouts();
    }

    @Override
    public int getCount() {
        // Also called from buildLayouts, so it must tolerate a null list before setItems.
        int size = this.epgDataList != null ? this.epgDataList.size() : 0;
        LogUtils.debug(TAG, new StringBuilder().append("PlayerExitAlbumAdapter getCount: ").append(size).toString());
        return size;
    }


    /**
     * Looks up the card's child views once, when the holder is created.
     */
    public static class ExitAlbumViewHolder extends EpgViewHolder {
        TextView titleText;
        GalaImageView image;
        View vipIcon;
        View loginIcon;
        View playingIcon;

        ExitAlbumViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.epg_player_album_item_text);
            this.image = (GalaImageView) itemView.findViewById(R.id.epg_player_album_item_image);
            this.vipIcon = itemView.findViewById(R.id.epg_player_album_item_vip_icon);
            this.loginIcon = itemView.findViewById(R.id.epg_player_album_item_login_icon);
            this.playingIcon = itemView.findViewById(R.id.epg_player_album_item_playing);
        }
    }
}
