/*
 * Abstract base for the detail-page grid adapters. Its static and protected helpers build item
 * styles, grid and list layouts, a tag summary string and row titles from EPGData. Its abstract
 * methods are the API that subclasses implement to take series, album, recommend and other item
 * lists, and to report loading, empty and tip states. The nested types give subclasses their
 * holder base classes, the GridEventListener callbacks, enums for view and position types, and
 * FocusScaleListener, which scales items and sets focus-frame tags.
 */
package com.bralazo.wonderland.app.epg.detail.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Grid Adapter for Detail.
 */
public abstract class BaseDetailGridAdapter extends BlocksView.Adapter<EpgViewHolder> {

    /**
     * Uses a fixed 375x293 design size passed through ResourceHelper.scaleSize and cast to short,
     * so the scaled sizes must stay within the short range. The style is "item_title_out" and the
     * scale is 1.08.
     */
    public static BuildUtil.ItemStyle createItemStyle() {
        BuildUtil.ItemStyle itemStyle = new BuildUtil.ItemStyle();
        itemStyle.w = (short) ResourceHelper.scaleSize(375);
        itemStyle.h = (short) ResourceHelper.scaleSize(293);
        itemStyle.style = "item_title_out";
        itemStyle.scale = 1.08f;
        return itemStyle;
    }

    /**
     * epgData must be non-null, because its tags are read before any check. A null tags object, or
     * a null group, simply adds nothing.
     */
    public static String buildTagSummary(EPGData epgData) {
        List<String> tagSummary = new ArrayList<>();
        List<List<String>> tagInfo = new ArrayList<>();
        EPGData.Tags tags = epgData.tags;
        if (tags != null) {
            List<String> tag = tags.style;
            if (tag != null) {
                tagInfo.add(tag);
            }
            tag = tags.newType;
            if (tag != null) {
                tagInfo.add(tag);
            }
            tag = tags.ability;
            if (tag != null) {
                tagInfo.add(tag);
            }
            tag = tags.subjectMatter;
            if (tag != null) {
                tagInfo.add(tag);
            }
            tag = tags.emotion;
            if (tag != null) {
                tagInfo.add(tag);
            }


        }
        // The index and item variables are reused across groups; a break after the first accepted
        // tag moves on to the next group.
        int index;
        String item;
        // take the first usable tag of each group, at most three in total
        for (List<String> tagList : tagInfo) {
            for (index = 0; index < tagList.size(); index++) {
                item = tagList.get(index);
                // Groups are taken in the order style, newType, ability, subjectMatter, emotion.
                // For example, style ["其他","A"], ability ["B"], subjectMatter ["C"] and emotion
                // ["D"] give "A|B|C", and emotion is dropped at the cap of three.
                if (!item.equals("其他") && tagSummary.size() < 3) {
                    tagSummary.add(item);
                    break;
                }
            }
        }
        // Reached when there are no tags, or when every group held only "其他"; the zhishi flag then
        // picks one of two fixed labels.
        if (tagSummary.isEmpty()) {
            if (epgData.zhishi) {
                tagSummary.add("知识");
            } else {
                tagSummary.add("儿童");
            }
        }
        // Joins with "|", so one tag gives a string with no separator.
        return StringUtils2.join(tagSummary, "|");
    }

    /**
     * Margins are given in design units and scaled here, while numRows and itemCount are passed
     * through as they are.
     */
    protected GridLayout createGridLayout(int numRows, int itemCount, int verticalMargin, int horizontalMargin) {
        GridLayout layout = new GridLayout();
        layout.setVerticalMargin(ResourceHelper.scaleSize(verticalMargin));
        layout.setHorizontalMargin(ResourceHelper.scaleSize(horizontalMargin));
        layout.setItemCount(itemCount);
        layout.setNumRows(numRows);
        return layout;
    }

    /**
     * A single-item list layout, for a row that holds exactly one view.
     */
    protected ListLayout createListLayout() {
        ListLayout layout = new ListLayout();
        layout.setItemCount(1);
        return layout;
    }

    /**
     * The decision reads epgData but the text is read from cacheObj, which must be non-null. If
     * epgData is null or its sourceCode is not positive, subTitle is used; otherwise focus is
     * used.
     */
    protected String pickTitle(EPGData epgData, EPGData cacheObj) {
        boolean useShortTitle = epgData != null && epgData.sourceCode > 0;
        return useShortTitle ? cacheObj.focus : cacheObj.subTitle;
    }

    /**
     * BuildUtil.getMediaType is called before the null check on album. Any null album or episode
     * type falls to the fixed "相关推荐" title.
     */
    protected String getRowTitle(EPGData album) {
        String ret;
        BuildConstants.MediaType type = BuildUtil.getMediaType(album);
        if (album != null && type != BuildConstants.MediaType.EPISODE) {
            LogUtils2.log("BaseDetailGridAdapter", "getRowTitle albumItem: count=", album.count, ", total=", album.total);

            // A total of 0 is treated as still updating. Count 12 with total 20 gives "更新至12",
            // count 20 with total 20 gives "共20", and count 5 with total 0 gives "更新至5".
            boolean isUpdate = album.count < album.total || album.total == 0;
            long number = isUpdate ? album.count : album.total;
            String prefix = isUpdate ? "更新至" : "共";
            // A positive sourceCode selects the program-list wording with the 期 unit; otherwise
            // the series wording with the 集 unit is used.
            ret = album.sourceCode > 0 ? "节目列表（" + prefix + number + "期）" : "剧集列表（" + prefix + number + "集）";
        } else {
            ret = "相关推荐";
        }
        return ret;
    }

    /**
     * The abstract methods below are the operations that each concrete grid adapter must supply
     * for data, state and listener handling.
     */
    public abstract void setSeriesList(List<EPGData> list);

    public abstract void refresh();

    public abstract void recycle();

    public abstract EPGDataModel getDataModel();

    public abstract int getTitleViewHolderHeight();

    public abstract void showEmpty();

    public abstract boolean isEmpty();

    public abstract boolean isHolderFocusable(BlocksView.ViewHolder holder);

    public abstract boolean hasMore();

    public abstract void releaseItems();

    public abstract void notifyDataChanged();

    public abstract void setCurrentItem(EPGData epgData);

    public abstract void setRecommendList(List<EPGData> list);

    public abstract void setLoading(boolean loading);

    public abstract void setSelectedItem(EPGData epgData);

    public abstract void showTip(boolean visible, String source);

    public abstract void clearItems();

    public abstract void setEventListener(GridEventListener listener);

    public abstract void setAlbumId(long albumId);

    public abstract void setPlayerRowVisibility(int visibility);

    public abstract void setDataModel(EPGDataModel dataModel);

    public abstract void appendItems(List<EPGData> list);

    public abstract void setAlbumList(List<EPGData> list);

    public abstract static class TitleViewHolder extends EpgViewHolder {
        public TitleViewHolder(View view) {
            super(view);
        }
    }

    public abstract static class CardViewHolder extends EpgViewHolder {
        public CardViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Callbacks that a subclass reports to the host registered through setEventListener.
     */
    public interface GridEventListener {
        void onVisibility(boolean hasFocus);

        void onItemClick(EPGData epgData, int position);

        void onLoadMore();

        void onRefresh();

        void onRetry();
    }

    /**
     * Scales the focused item and forwards the focus change to the wrapped listener.
     */
    public static class FocusScaleListener implements BlocksView.OnItemFocusChangedListener {
        /**
         * May be null, in which case only the frame and scale handling runs.
         */
        private final BlocksView.OnItemFocusChangedListener listener;
        private final float scale;

        public FocusScaleListener(BlocksView.OnItemFocusChangedListener listener, float scale) {
            this.listener = listener;
            this.scale = scale;
        }

        @Override
        public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
            View itemView = holder.itemView;
            // Focus-frame tags and the frame trigger apply only when a CardFocusHelper exists for
            // this context. The scale animation below runs either way.
            if (CardFocusHelper.get(parent.getContext()) != null) {
                // The start and end scale tags run 1.0 to scale when focus is gained and scale to
                // 1.0 when it is lost, mirroring the animation.
                if (hasFocus) {
                    itemView.setTag(R.id.focus_start_scale, Float.valueOf(1.0f));
                    itemView.setTag(R.id.focus_end_scale, Float.valueOf(scale));
                } else {
                    itemView.setTag(R.id.focus_start_scale, Float.valueOf(scale));
                    itemView.setTag(R.id.focus_end_scale, Float.valueOf(1.0f));
                }
                // A row that holds the focused view (the episode row round its focused episode)
                // leaves the frame to that view, which its own list frames.
                if (!hasFocus || itemView.isFocused()) {
                    CardFocusHelper.triggerFoucs(itemView, hasFocus);
                }
            }
            // Gaining focus animates over 300 and losing it over 200, using the same scale value
            // as the tags.
            ViewAnimations.scaleAnimateWithCallback(itemView, hasFocus, scale, hasFocus ? 300 : 200, false, null);
            if (listener != null) {
                // The wrapped listener is called last, after this item's own frame and animation
                // handling.
                listener.onItemFocusChanged(parent, holder, hasFocus);
            }
        }
    }

    /**
     * Item view kinds that a subclass can use to tell its rows apart.
     */
    public enum ItemViewType {
        ITEM_VIEW_TYPE_PLAYER,
        ITEM_VIEW_TYPE_TITLE,
        ITEM_VIEW_TYPE_SCROLL_LIST,
        ITEM_VIEW_TYPE_COMMON
    }

    /**
     * Position kinds that line up one to one with the view types above.
     */
    public enum PositionType {
        PLAYER_POSITION,
        LIST_TITLE_POSITION,
        SCROLL_LIST_POSITION,
        COMMON_ITEM_POSITION
    }
}
