/*
 * Supplies the one-row IP character list shown in a VerticalGridView. setItems appends the given
 * entries and reapplies a single ListLayout sized to the count. Each bound item shows a character
 * picture over an oval background. AlbumFocusListener reads this holder's image, background,
 * itemBackground, position and data fields and reuses createColorDrawable to restore the idle
 * fill, so both classes must change together.
 */
package com.bralazo.wonderland.app.epg.player.album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.VerticalGridView;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class PlayerExitIpAdapter extends BlocksView.Adapter<PlayerExitIpAdapter.IpViewHolder> {
    private static String logTag = "PlayerExitIpAdapter";
    private final LayoutInflater inflater;
    /**
     * At most one layout, created once and afterwards only resized.
     */
    private final List<BlockLayout> blockLayouts = new ArrayList<>(1);
    private final VerticalGridView gridView;
    private List<EPGData> epgDataList;

    public PlayerExitIpAdapter(Context context, VerticalGridView gridView) {
        this.gridView = gridView;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Margins are wired as in the album list: (0, 5) gives horizontal scaleSize(0) and vertical
     * scaleSize(5).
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
     * Public so AlbumFocusListener can restore the idle fill. A string that Color.parseColor
     * rejects yields an unstyled GradientDrawable rather than an exception.
     */
    public static GradientDrawable createColorDrawable(String color) {
        try {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.parseColor(color));//设置填充颜色
            return drawable;
        } catch (Exception e) {
            return new GradientDrawable();
        }
    }

    private List<BlockLayout> buildLayouts() {
        if (this.blockLayouts.isEmpty()) {
            ListLayout listLayout = createListLayout(1, getCount(), 0, 5);
            this.blockLayouts.add(listLayout);
        } else {
            this.blockLayouts.get(0).setItemCount(getCount());
        }
        return this.blockLayouts;
    }

    private void applyLayouts() {
        this.gridView.getLayoutManager().setLayouts(buildLayouts());
        notifyDataSetChanged();
    }

    public void clearItems() {
        // No-op when the list is null or already empty.
        if (!com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(this.epgDataList)) {
            this.epgDataList.clear();
            applyLayouts();
        }
    }

    @Override
    public void onBindViewHolder(IpViewHolder viewHolder, int position) {
        // Nothing is bound before the first setItems or after clearItems.
        if (CollectionUtils.isListEmpty(epgDataList)) {
            return;
        }
        viewHolder.position = position;
        viewHolder.data = epgDataList.get(position);
        // qipuId -1 marks the playing entry, which is given a different background fill from the
        // rest.
        boolean isPlaying = (viewHolder.data != null) && (-1 == viewHolder.data.qipuId);
        viewHolder.background.setImageDrawable(PlayerExitIpAdapter.createColorDrawable(isPlaying ? "00000000" : "#26FFFFFF"));
        // The picture URL is read from kvPairs.characterPic, so each entry must carry kvPairs.
        ImageLoader.getInstance().loadImage(viewHolder.image, epgDataList.get(position).kvPairs.characterPic, ImageOptionsProvider.getNoTitleOptions());
    }

    @Override
    public IpViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LogUtils.info(logTag, new StringBuilder().append("onCreateViewHolder: ").append(type).toString());
        View v = this.inflater.inflate(R.layout.item_view_ip, parent, false);
        IpViewHolder holder = new IpViewHolder(v);
        // Focusable so key navigation and AlbumFocusListener can act on each item.
        holder.itemView.setFocusable(true);
        return holder;
    }

    @Override
    public int getCount() {
        // Also called by buildLayouts; returns 0 when no list has been set.
        int size = this.epgDataList != null ? this.epgDataList.size() : 0;
        LogUtils.debug(logTag, "PlayerSelectionsAdapter getCount: " + size);
        return size;
    }

    /**
     * Adds to any entries already held instead of replacing them; call clearItems first to get a
     * fresh list. A null or empty current list is swapped for a new one.
     */
    public void setItems(List<EPGData> list) {
        if (com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(epgDataList)) {
            epgDataList = new ArrayList<>();
        }
        this.epgDataList.addAll(list);
        applyLayouts();
    }

    /**
     * Fields are public because AlbumFocusListener reads them directly on focus changes.
     */
    public static class IpViewHolder extends EpgViewHolder {
        public GalaImageView image;
        public RelativeLayout itemBackground;
        public ImageView background;

        IpViewHolder(View itemView) {
            super(itemView);
            this.image = (GalaImageView) itemView.findViewById(R.id.item_ip_img);
            this.background = (ImageView) itemView.findViewById(R.id.iv_ip_bg);
            this.itemBackground = (RelativeLayout) itemView.findViewById(R.id.item_ip_bg);
        }
    }
}
