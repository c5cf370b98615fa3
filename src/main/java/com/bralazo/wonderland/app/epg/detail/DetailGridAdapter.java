/*
 * Drives a vertical detail-page grid in which row 0 is the player card, row 1 the album title and
 * row 2 a horizontal episode strip, followed by up to three titled sections of cards in a fixed
 * order: series, VIP, then recommendations. Each of the three section setters removes the playing
 * item, trims its list to a multiple of pageSize and builds card models. The layout is rebuilt and
 * the rows announced only once all three loaded flags are set. getPositionType works out from a
 * position and the section sizes whether a row is a header, a title or a card, and
 * onBindViewHolder turns a card position back into an index inside its section. The player and
 * strip rows are kept in fields when they are created, so later setters can update them in place;
 * episode data waits in pendingScrollData until the strip row exists.
 */
package com.bralazo.wonderland.app.epg.detail;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.albumlist.widget.VerticalGridView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.buildtools.ItemInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.item.ChildStandardItem;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.app.epg.common.k.StandardItemViewHolder;
import com.bralazo.wonderland.app.epg.detail.adapter.BaseDetailGridAdapter;
import com.bralazo.wonderland.app.epg.detail.model.DetailDataUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.detail.DetailDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.vip.VipPlayerImages;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.image.ImageConfig;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalUsualFuncItem;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalUsualFuncItemHorizontal;
import com.galdelin.account.AccountRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DetailGridAdapter extends BaseDetailGridAdapter {
    private static final String TAG = "DetailGridAdapter";

    /**
     * Shared image options for the VIP banner in the player row: rounded corners, with the banner
     * drawable used as both the resource and the placeholder.
     */
    private static final ImageConfig DEFAULT_STYLE = new ImageConfig();

    static {
        DEFAULT_STYLE.cornerRadius = 20.0F;
        DEFAULT_STYLE.resId = R.drawable.detail_vip_banner;
        DEFAULT_STYLE.placeholderResId = DEFAULT_STYLE.resId;
        DEFAULT_STYLE.setCornerPairs(false, false);
    }

    private Context mContext;
    /**
     * Detail data shown in the player row's tags and description and used for the album title row;
     * set by setCurrentItem.
     */
    private EPGData mDetailData;
    /**
     * Item currently playing, set by setSelectedItem. Its qipuId and parentId are removed from
     * each section list passed in after it is set, and its qipuId locates the playing tile in the
     * episode strip.
     */
    private EPGData mFullPlayerData;
    private GridEventListener mListener;

    /**
     * Trimmed item lists per section. Each is a subList view of the list given to its setter, and
     * onBindViewHolder reads index i here together with index i of the matching card list.
     */
    private List<EPGData> mSuperSubList = new ArrayList<>();
    private List<EPGData> mVideoRecSubList = new ArrayList<>();
    private List<EPGData> mVipSubList = new ArrayList<>();
    /**
     * Card models built from the trimmed lists. Their sizes decide whether a section exists in
     * getCount, getPositionType, refresh and the title texts.
     */
    private List<ChildStandardItem> mSuperDataItemList = new ArrayList<>();
    private List<ChildStandardItem> mVideoRecItemList = new ArrayList<>();
    private List<ChildStandardItem> mVipDataItemList = new ArrayList<>();

    /**
     * Each flag is set by its section setter and cleared by showEmpty. Layouts are rebuilt and
     * rows inserted only while all three are true.
     */
    private boolean isSuperDataLoaded = false;
    private boolean isVideoRecLoaded = false;
    private boolean isVipListLoaded = false;

    /**
     * Cards per grid block row. Section lists are cut to a multiple of this, and the first
     * pageSize cards of every section are marked selected.
     */
    private final int pageSize = 4;
    private int HEADER_COUNT = 3; //顶部：播放器、标题、剧集列表三行
    /**
     * Grid whose layout manager receives the block layouts from refresh and showEmpty; hasMore
     * also asks it whether the player row is visible.
     */
    private VerticalGridView mGridView;
    /**
     * Value given to setAlbumId. The player row shows its tip bubble on creation only while this
     * is 3 or less.
     */
    private long mOpenTimes;
    /**
     * Row holders kept so setters can update rows without a rebind: the player and strip rows from
     * onCreateViewHolder, the album title from onBindViewHolder at position 1. Each stays null
     * until its row exists.
     */
    private PlayerViewHolder mPlayerItemRow;
    private EpgViewHolder mAlbumRowTitle;
    private ScrollListViewHolder mScrollListRow;
    /**
     * Cached layouts for the three header rows, created by the first refresh and dropped by
     * showEmpty.
     */
    private ArrayList<ListLayout> mLayouts = new ArrayList<>();
    /**
     * Single-episode loop state: toggled by the repeat button, set by setLoading and returned by
     * isEmpty.
     */
    private boolean singleCycle = false;
    /**
     * Episode model received by setDataModel before the strip row existed; it is bound and cleared
     * when that row is created.
     */
    private EPGDataModel pendingScrollData;
    /**
     * Height read from the title row's layout params each time a title holder is created;
     * getTitleViewHolderHeight returns 0 until then.
     */
    private int mTitleHeight;
    /**
     * Timer that hides the tip bubble after 5 seconds; it is cancelled and replaced each time the
     * bubble is shown.
     */
    private Timer tipTimer;
    /**
     * The TimerTask runs on the Timer's own thread, so view changes it triggers are posted through
     * this main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * All section lists start empty, so getCount reports only the three header rows until data
     * arrives.
     */
    DetailGridAdapter(Context mContext, VerticalGridView mGridView) {
        this.mContext = mContext;
        this.mGridView = mGridView;

    }

    /**
     * Gives every item a new Pingback with the given page and block and its list index as rseat,
     * so items 0, 1 and 2 get "0", "1" and "2". An empty list returns at once. The items are
     * changed in place.
     */
    private void setPingbackInfo(List<EPGData> epgDataList, String rpage, String block) {
        if (com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(epgDataList)) {
            return;
        }
        for (int i = 0; i < epgDataList.size(); i++) {
            EPGData epgData = epgDataList.get(i);
            Pingback pingback = new Pingback();
            pingback.rpage = rpage;
            pingback.block = block;
            pingback.rseat = String.valueOf(i);
            epgData.pingback = pingback;

        }
    }

    /**
     * Removes only the first item whose qipuId matches; a null list is ignored. The setters call
     * this before trimming, so a removed item frees a slot: 9 items that include the playing one
     * become 8, and all 8 are kept.
     */
    private void removeById(List<EPGData> epgDataList, long qipuId) {
        if (epgDataList != null) {
            for (int i = 0; i < epgDataList.size(); i++) {
                if (epgDataList.get(i).qipuId == qipuId) {
                    LogUtils2.infoJoin(TAG, "filterListById list.get(i).qipuId=", epgDataList.get(i).qipuId, ", qipuId=", qipuId);
                    epgDataList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Maps a grid position to its row kind. Positions 0 to 2 are the fixed header rows, and 3 is
     * the title of whichever section comes first. Each later title sits just after the previous
     * section's cards. With 8 series and 4 VIP cards, the titles fall at 3, 12 (3+1+8) and 17
     * (3+2+8+4), and the cards fill 4-11, 13-16 and 18 onward.
     */
    private BaseDetailGridAdapter.PositionType getPositionType(int position) {
        BaseDetailGridAdapter.PositionType positionType;
        switch (position) {
            case 0:
                positionType = BaseDetailGridAdapter.PositionType.PLAYER_POSITION;
                break;
            case 1:
                positionType = BaseDetailGridAdapter.PositionType.LIST_TITLE_POSITION;
                break;
            case 2:
                positionType = BaseDetailGridAdapter.PositionType.SCROLL_LIST_POSITION;
                break;
            case 3:
                positionType = BaseDetailGridAdapter.PositionType.LIST_TITLE_POSITION;
                break;
            default:
                if (mSuperDataItemList.size() > 0) {
                    if (mVipDataItemList.size() > 0) {
                        if (position == HEADER_COUNT + 1 + mSuperDataItemList.size()) {
                            positionType = BaseDetailGridAdapter.PositionType.LIST_TITLE_POSITION;
                        } else if (position == HEADER_COUNT + 2 + mSuperDataItemList.size() + mVipDataItemList.size()) {
                            positionType = BaseDetailGridAdapter.PositionType.LIST_TITLE_POSITION;
                        } else {
                            positionType = BaseDetailGridAdapter.PositionType.COMMON_ITEM_POSITION;
                        }
                    } else {
                        if (position == HEADER_COUNT + 1 + mSuperDataItemList.size()) {
                            positionType = BaseDetailGridAdapter.PositionType.LIST_TITLE_POSITION;
                        } else {
                            positionType = BaseDetailGridAdapter.PositionType.COMMON_ITEM_POSITION;
                        }
                    }
                } else {
                    // Without a series section the VIP title is at position 3, so the only later
                    // title is the recommendations title at HEADER_COUNT+1+vipSize (8 for 4 VIP
                    // cards). With neither section, every row after 3 is a card.
                    if (mVipDataItemList.size() > 0) {
                        if (position == HEADER_COUNT + 1 + mVipDataItemList.size()) {
                            positionType = BaseDetailGridAdapter.PositionType.LIST_TITLE_POSITION;
                        } else {
                            positionType = BaseDetailGridAdapter.PositionType.COMMON_ITEM_POSITION;
                        }
                    } else {
                        positionType = BaseDetailGridAdapter.PositionType.COMMON_ITEM_POSITION;
                    }
                }
                break;
        }

        LogUtils2.info(TAG, "getItemPositionType position: " + position + ", positionType: " + positionType);
        return positionType;
    }

    /**
     * Folds position kinds into view types. Both title kinds share one view type, so the album
     * title and the section titles reuse the same kind of holder.
     */
    private BaseDetailGridAdapter.ItemViewType toItemViewType(BaseDetailGridAdapter.PositionType positionType) {
        BaseDetailGridAdapter.ItemViewType itemViewType = BaseDetailGridAdapter.ItemViewType.ITEM_VIEW_TYPE_COMMON;
        switch (positionType) {
            case PLAYER_POSITION:
                itemViewType = BaseDetailGridAdapter.ItemViewType.ITEM_VIEW_TYPE_PLAYER;
                break;
            case SCROLL_LIST_POSITION:
                itemViewType = BaseDetailGridAdapter.ItemViewType.ITEM_VIEW_TYPE_SCROLL_LIST;
                break;
            case COMMON_ITEM_POSITION:
                itemViewType = BaseDetailGridAdapter.ItemViewType.ITEM_VIEW_TYPE_COMMON;
                break;
            case LIST_TITLE_POSITION:
                itemViewType = BaseDetailGridAdapter.ItemViewType.ITEM_VIEW_TYPE_TITLE;
                break;
        }

        LogUtils2.info(TAG, "getItemViewTypeByPositionType positionType: " + positionType + ", itemViewType: " + itemViewType);
        return itemViewType;
    }

    @Override
    public void appendItems(List<EPGData> epgDataList) {
    }

    /**
     * Writes the row title for data into the holder captured at position 1. Nothing happens until
     * that row has been bound.
     */
    private void updateAlbumTitle(EPGData data) {
        LogUtils2.infoJoin(TAG, "tryUpdateAlbumRowTitle mAlbumRowTitle != null ", mAlbumRowTitle != null);
        if (mAlbumRowTitle != null) {
            TextView tv = (TextView) mAlbumRowTitle.itemView;
            tv.setText(getRowTitle(data));
        }
    }

    /**
     * Holder for one tile of the horizontal episode strip; ScrollListAdapter switches its three
     * icons on each bind.
     */
    private static class AlbumItemViewHolder extends EpgViewHolder {
        TextView title;
        GalaImageView image;
        View vipIcon;
        View loginIcon;
        View playingIcon;

        AlbumItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.epg_detail_album_item_text);
            image = (GalaImageView) itemView.findViewById(R.id.epg_detail_album_item_image);
            vipIcon = itemView.findViewById(R.id.epg_detail_album_item_vip_icon);
            loginIcon = itemView.findViewById(R.id.epg_detail_album_item_login_icon);
            playingIcon = itemView.findViewById(R.id.epg_detail_album_item_playing);
        }
    }

    /**
     * Holder for the episode strip row. It owns the horizontal grid and its adapter, a title panel
     * placed over the focused tile, two blinking edge arrows, and focusedIndex, the strip index of
     * the playing item. More pages are requested when focus comes near either end of the loaded
     * list.
     */
    public class ScrollListViewHolder extends TitleViewHolder {
        HorizontalGridView scrollGrid;

        ViewGroup titlePanel;
        TextView noDataLabel;
        TextView titleView;
        EPGDataModel dataModel;
        ScrollListAdapter adapter;

        /**
         * Scaled offsets used to place the title panel relative to the focused tile's left edge.
         */
        private final int titleLeftOffset = ResourceHelper.scaleSize(85);
        private final int titleRightOffset = ResourceHelper.scaleSize(60);
        /**
         * Strip index of the playing item, or -1 when it is not in the list. It drives the playing
         * icon, the arrows and badge updates.
         */
        private int focusedIndex = -1;
        private View leftArrow;
        private View rightArrow;
        /**
         * Fades from 0 to 1 and back each second without end. One instance is shared by both
         * arrows and restarted whenever either is shown.
         */
        private Animation blinkAnimation = new AlphaAnimation(0, 1);

        ScrollListViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.epg_detail_scroll_list_item, parent, false));
            leftArrow = itemView.findViewById(R.id.epg_arrow_left);
            rightArrow = itemView.findViewById(R.id.epg_arrow_right);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setDuration(1000);
            blinkAnimation.setRepeatMode(Animation.REVERSE);

            scrollGrid = itemView.findViewById(R.id.scroll_list_view);
            titlePanel = (ViewGroup) itemView.findViewById(R.id.video_title_panel);
            noDataLabel = (TextView) itemView.findViewById(R.id.epg_no_data_label);
            // Hidden until setDataModel finds a missing or empty list.
            noDataLabel.setVisibility(View.GONE);
            titleView = itemView.findViewById(R.id.video_title);
            scrollGrid.setFocusable(false);
            scrollGrid.setFocusMode(0);
            final int focusPlace = ResourceHelper.scaleSize(697);
            scrollGrid.setFocusPlace(focusPlace, focusPlace);
            scrollGrid.setFocusLoop(View.FOCUS_LEFT | View.FOCUS_RIGHT);
            scrollGrid.setFocusLeaveForbidden(83);
            // Keeps the title panel over the focused tile while the strip scrolls.
            scrollGrid.setOnScrollListener(new BlocksView.OnScrollListener() {
                @Override
                public void onScroll(ViewGroup parent, int scrolled) {
                    super.onScroll(parent, scrolled);
                    View v = scrollGrid.getFocusView();
                    if (v != null) {
                        alignTitlePanel(v);
                    }
                }
            });

            // When a tile gains focus, its pickTitle text, cut by cutString with 10 and "...", is
            // placed over the tile and the arrows follow its position. The panel becomes visible
            // only for non-empty text. Losing focus hides the panel.
            scrollGrid.setOnItemFocusChangedListener(new FocusScaleListener(new BlocksView.OnItemFocusChangedListener() {
                @Override
                public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder vh, boolean hasFocus) {
                    if (hasFocus) {
                        EpgViewHolder epgViewHolder = (EpgViewHolder) vh;
                        String title = pickTitle(dataModel.getAlbumEpgData(), epgViewHolder.data);
                        titleView.setText(DetailDataUtils.cutString(title, 10, "..."));
                        alignTitlePanel(vh.itemView);
                        if (title != null && title.length() > 0) {
                            titlePanel.setVisibility(View.VISIBLE);
                        }
                    } else {
                        hideTitlePanel();
                    }

                    if (hasFocus) {
                        updateArrows(((EpgViewHolder) vh).position);
                    }
                }
            }, 1.16f));
            // A tile click makes its item the playing item, which moves focusedIndex and the
            // badges through onPlayerIndexChanged. The item and its strip index are then reported
            // to the listener.
            scrollGrid.setOnItemClickListener(new BlocksView.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, BlocksView.ViewHolder vh) {
                    if (vh instanceof EpgViewHolder) {
                        EpgViewHolder epgViewHolder = (EpgViewHolder) vh;
                        LogUtils2.info(TAG, "onItemClick: " + epgViewHolder.data.qipuId);

                        setSelectedItem(epgViewHolder.data);
                        if (mListener != null) {
                            mListener.onItemClick(epgViewHolder.data, epgViewHolder.position);
                        }

                        alignTitlePanel(vh.itemView);
                    }
                }
            });

            // Loads another page when focus lands within 10 items of either end. With 30 loaded
            // items, position 21 asks for the next page and position 9 for the previous one. On a
            // short list where both hold, the next direction is used. Failed focus moves are
            // ignored.
            scrollGrid.setOnFocusPositionChangedListener(new BlocksView.OnFocusPositionChangedListener() {
                @Override
                public void onFocusPositionChanged(ViewGroup parent, int position, boolean success) {
                    if (!success) {
                        return;
                    }

                    final boolean isNext = position > dataModel.getList().size() - 10;
                    final boolean isPrevious = position < 10;
                    LogUtils2.infoJoin(TAG, "onFocusPositionChanged: pos=", position, ", isNext=", isNext, ", isPrevious=", isPrevious);
                    if (!isNext && !isPrevious) {
                        return;
                    }

                    if (dataModel.hasMore(isNext)) {
                        dataModel.loadMore(isNext, new EPGDataModel.ILoadMoreResult() {
                            @Override
                            public void onSuccess(List<EPGData> epgDataList) {
                                focusedIndex = findPlayerIndex(mFullPlayerData);
                                adapter.refreshLayout();
                                if (!isNext) {
                                    scrollGrid.setFocusPosition(epgDataList.size() + position);
                                    updateArrows(epgDataList.size() + position);
                                }
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }
                }
            });
            adapter = new ScrollListAdapter(inflater.getContext());

            // The panel starts invisible rather than gone, so it still takes its layout space.
            hideTitlePanel();
        }

        /**
         * Linear search by qipuId that returns the first matching index. It returns -1 when the
         * model, the item or a match is missing.
         */
        private int findPlayerIndex(EPGData playerEpgData) {
            int ret = -1;
            if (dataModel != null && playerEpgData != null) {
                List<EPGData> epgDataList = dataModel.getList();
                for (int i = 0; i < epgDataList.size(); i++) {
                    if (epgDataList.get(i).qipuId == playerEpgData.qipuId) {
                        ret = i;
                        LogUtils2.infoJoin(TAG, "findCurrentPlayerEpgDataIndex: ", ret);
                        return ret;
                    }
                }
            }

            LogUtils2.infoJoin(TAG, "findCurrentPlayerEpgDataIndex: ", ret);
            return ret;
        }

        private void hideTitlePanel() {
            titlePanel.setVisibility(View.INVISIBLE);
        }

        /**
         * Places the title panel so its left edge sits titleLeftOffset pixels left of the tile.
         * The empty Rect is shifted into the strip's parent coordinates, so r.left becomes the
         * tile's x there. Views that are not direct children of the strip are ignored.
         */
        private void alignTitlePanel(View v) {
            Rect r = new Rect();
            ViewGroup parent = (ViewGroup) scrollGrid.getParent();
            if (v.getParent() != scrollGrid) {
                return;
            }

            parent.offsetDescendantRectToMyCoords(v, r);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) titlePanel.getLayoutParams();
            p.setMargins(r.left - titleLeftOffset, p.topMargin, 0 - titleRightOffset, 0);
            titlePanel.setLayoutParams(p);
        }

        /**
         * Binds a new episode model: it finds the playing index, clears the old tiles, gives the
         * adapter the model before building layouts (buildLayouts reads its count) and sets the
         * adapter. Focus moves only when the playing tile is in the list. Arrows update either
         * way, and an index of -1 always hides the left one.
         */
        void bindData(EPGDataModel dataModel) {
            this.dataModel = dataModel;
            focusedIndex = findPlayerIndex(mFullPlayerData);
            scrollGrid.removeAllViews();
            adapter.setDataModel(dataModel);
            scrollGrid.getLayoutManager().setLayouts(adapter.buildLayouts());
            scrollGrid.setAdapter(adapter);
            if (focusedIndex >= 0) {
                scrollGrid.setFocusPosition(focusedIndex);
            }
            updateArrows(focusedIndex);
        }

        /**
         * Only redraws the arrows for the playing index; focus is not moved.
         */
        void refocusCurrent() {
            updateArrows(focusedIndex);
        }

        /**
         * Arrows appear only for lists longer than 6. The left arrow shows after index 2, and the
         * right one before the last four tiles. With 10 items, index 3 shows both and index 6
         * shows only the left.
         */
        void updateArrows(int position) {
            boolean needShowLeftArrow = dataModel != null && dataModel.getList() != null
                    && dataModel.getList().size() > 6 && position > 2;
            boolean needShowRightArrow = dataModel != null && dataModel.getList() != null
                    && dataModel.getList().size() > 6 && position < dataModel.getList().size() - 4;

            if (needShowLeftArrow) {
                showLeftArrow();
            } else {
                hideLeftArrow();
            }

            if (needShowRightArrow) {
                showRightArrow();
            } else {
                hideRightArrow();
            }
        }

        /**
         * Empties the strip by dropping the adapter's model and rebuilding with zero tiles. The
         * holder's own dataModel, which getDataModel returns, is left as it was.
         */
        void refreshAdapter() {
            adapter.resetData();
            adapter.refreshLayout();
        }

        EPGDataModel getDataModel() {
            return dataModel;
        }

        /**
         * Rebinds only the tiles currently attached, so text and badges refresh without a layout
         * pass; positions without a holder are skipped.
         */
        void rebindVisibleItems() {
            final int start = scrollGrid.getFirstAttachedPosition();
            final int end = scrollGrid.getLastAttachedPosition();
            for (int i = start; i <= end; i++) {
                BlocksView.ViewHolder viewHolder = scrollGrid.getViewHolderByPosition(i);
                if (viewHolder != null) {
                    adapter.onBindViewHolder((AlbumItemViewHolder) viewHolder, i);
                }
            }
        }

        /**
         * Refreshes the badges of only the first tile whose kvPairs.preVip is set. A tile that is
         * not attached gives a null holder, which updateItemBadges ignores.
         */
        void updatePreVipBadge() {
            if (dataModel != null) {
                List<EPGData> epgDataList = dataModel.getList();
                if (epgDataList == null) {
                    return;
                }
                for (int i = 0; i < epgDataList.size(); i++) {
                    if (epgDataList.get(i) != null && epgDataList.get(i).kvPairs != null
                            && epgDataList.get(i).kvPairs.preVip) {
                        adapter.updateItemBadges(scrollGrid.getViewHolderByPosition(i));
                        return;
                    }
                }
            }
        }

        /**
         * Recomputes the playing index after setSelectedItem. If it went from the last tile back
         * to the first (old 9 and new 0 with 10 tiles), the whole layout is rebuilt. Otherwise
         * only the old and new tiles get their badges updated. Focus and arrows change only when
         * both indexes are known, but focusedIndex is updated regardless.
         */
        void onPlayerIndexChanged() {
            int old = focusedIndex;
            focusedIndex = findPlayerIndex(mFullPlayerData);
            if (old >= 0 && focusedIndex >= 0) {
                if (old - focusedIndex == adapter.getCount() - 1) {
                    scrollGrid.setFocusPosition(focusedIndex);
                    adapter.refreshLayout();
                } else {
                    adapter.updateItemBadges(scrollGrid.getViewHolderByPosition(old));
                    adapter.updateItemBadges(scrollGrid.getViewHolderByPosition(focusedIndex));
                    scrollGrid.setFocusPosition(focusedIndex);
                }
                updateArrows(focusedIndex);
            }
        }

        /**
         * The animation is cleared before it is started, so repeated calls restart the blink
         * instead of stacking.
         */
        void showLeftArrow() {
            leftArrow.setVisibility(View.VISIBLE);
            leftArrow.clearAnimation();
            leftArrow.startAnimation(blinkAnimation);
        }

        void showRightArrow() {
            rightArrow.setVisibility(View.VISIBLE);
            rightArrow.clearAnimation();
            rightArrow.startAnimation(blinkAnimation);
        }

        void hideLeftArrow() {
            leftArrow.setVisibility(View.GONE);
            leftArrow.clearAnimation();
        }

        void hideRightArrow() {
            rightArrow.setVisibility(View.GONE);
            rightArrow.clearAnimation();
        }

        /**
         * Adapter for the strip: one grid block holding every item of the model, with each tile's
         * text, icons and image filled from the model's list.
         */
        public class ScrollListAdapter extends BlocksView.Adapter<AlbumItemViewHolder> {
            LayoutInflater inflater;
            private EPGDataModel dataModel;
            private List<BlockLayout> blockLayouts = new ArrayList<>(1);

            ScrollListAdapter(Context context) {
                inflater = LayoutInflater.from(context);
            }

            /**
             * Creates the single grid layout on first use; later calls only update its item count,
             * so the same layout object is reused.
             */
            private List<BlockLayout> buildLayouts() {
                if (blockLayouts.isEmpty()) {
                    GridLayout gridLayout = createGridLayout(1, getCount(), 60, 40);
                    blockLayouts.add(gridLayout);
                } else {
                    blockLayouts.get(0).setItemCount(getCount());
                }
                return blockLayouts;
            }

            /**
             * Clears the model and makes the strip row unfocusable. It hides the no-data label,
             * whereas setDataModel with an empty model shows it.
             */
            void resetData() {
                dataModel = null;
                itemView.setFocusable(false);
                noDataLabel.setVisibility(View.GONE);
            }

            /**
             * Sizes the layout to the current count before notifying, so the rebinding tiles and
             * the layout agree on the number of items.
             */
            void refreshLayout() {
                scrollGrid.getLayoutManager().setLayouts(buildLayouts());
                this.notifyDataSetChanged();
            }

            /**
             * Updates only the playing and login icons of an attached tile. The login icon shows
             * whenever the user is logged out and the item needs login. Null holders and holders
             * of other types are ignored.
             */
            void updateItemBadges(BlocksView.ViewHolder vh) {
                if (vh instanceof AlbumItemViewHolder) {
                    AlbumItemViewHolder viewHolder = (AlbumItemViewHolder) vh;
                    boolean isPlaying = viewHolder.position == focusedIndex;
                    viewHolder.playingIcon.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
                    boolean showLoginIcon = !UserManager.getInstance().isLoggedIn()
                            && BuildUtil.isNeedLogin(viewHolder.data);
                    viewHolder.loginIcon.setVisibility(showLoginIcon ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onBindViewHolder(AlbumItemViewHolder holder, int position) {
                // Without a model, for example after resetData, the tile keeps its previous
                // content.
                if (dataModel == null) {
                    return;
                }
                // Positions past the loaded list are logged and skipped, leaving the tile as it
                // was.
                if (position >= dataModel.getList().size()) {
                    LogUtils2.errorJoin(TAG, "onBindViewHolder error: i: ", position, ", size is: ",
                            dataModel.getList().size());
                    return;
                }
                holder.position = position;
                holder.data = dataModel.getList().get(position);

                String title;
                // For an album without source, the tile text is the episode order number, or empty
                // for 0. Otherwise an 8-character publishTime is split 4-2-2 with dashes and given
                // a suffix, so "12345678" becomes "1234-56-78" and the suffix. Any other length
                // gives empty text.
                if (DetailDataRequest.hasNoSource(dataModel.getAlbumEpgData())) {
                    long number = holder.data.order;
                    title = number == 0 ? "" : String.valueOf(number);
                } else {
                    String publishTime = holder.data.publishTime;
                    final StringBuilder builder = new StringBuilder();
                    if (publishTime != null && publishTime.length() == 8) {
                        builder.append(publishTime, 0, 4);
                        builder.append("-");
                        builder.append(publishTime, 4, 6);
                        builder.append("-");
                        builder.append(publishTime, 6, 8);
                        builder.append("期");
                    }
                    title = builder.toString();
                }

                // Text is set only when the model is not marked as BI data, so such tiles keep
                // whatever text they had.
                if (!dataModel.isBiData()) {
                    holder.title.setText(title);
                }
                final boolean isPlaying = position == focusedIndex;
                holder.playingIcon.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
                final boolean showVipIcon = BuildUtil.isVipMedia(holder.data.vipInfo);
                holder.vipIcon.setVisibility(showVipIcon ? View.VISIBLE : View.GONE);
                // The playing tile never shows the login icon, even when its item needs login.
                final boolean showLoginIcon = BuildUtil.isNeedLogin(holder.data)
                        && !UserManager.getInstance().isLoggedIn() && !isPlaying;
                holder.loginIcon.setVisibility(showLoginIcon ? View.VISIBLE : View.GONE);

                // The image URL is picked by BuildUtil from the item's media type for the detail
                // page.
                String imgUrl = BuildUtil.getResImage(holder.data,
                        BuildUtil.getMediaType(holder.data),
                        "detail_other",
                        BuildConstants.PageType.DETAIL,
                        BuildConstants.DataInterfaceType.RESOURCE);
                ImageLoader.getInstance().loadImage(holder.image, imgUrl, ImageOptionsProvider.getNoTitleOptions());
            }

            @Override
            public AlbumItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LogUtils2.info(TAG, "onCreateViewHolder: " + viewType);
                View v = inflater.inflate(R.layout.epg_detail_album_item, parent, false);
                return new AlbumItemViewHolder(v);
            }

            @Override
            public int getCount() {
                // Zero tiles until a model is set.
                return dataModel != null ? dataModel.getList().size() : 0;
            }

            /**
             * A missing or empty list makes the strip row unfocusable and shows the no-data label;
             * otherwise the row can take focus.
             */
            void setDataModel(EPGDataModel dataModel) {
                this.dataModel = dataModel;

                boolean hasNoData = dataModel == null || dataModel.getList() == null || dataModel.getList().size() == 0;
                itemView.setFocusable(!hasNoData);
                noDataLabel.setVisibility(hasNoData ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Holder for the player row: a video panel, the title, tags and description, and buttons for
     * single-episode loop, login, lock and the VIP banner. Button clicks go to the grid listener.
     * On creation the tip bubble shows when mOpenTimes is 3 or less and hides again after 5
     * seconds.
     */
    class PlayerViewHolder extends CardViewHolder {
        private TextView titleText;
        private TextView tagText;
        private TextView descText;
        private GlobalUsualFuncItem episodeRepeatButton;
        private GlobalUsualFuncItemHorizontal loginQrButton;
        private GlobalUsualFuncItem lockButton;
        private ImageView vipBannerButton;
        private RelativeLayout vipBannerPanel;
        private ViewGroup tipBubblePanel;

        FrameLayout videoPanel;

        PlayerViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.epg_detail_player_item, parent, false));

            titleText = itemView.findViewById(R.id.video_title);
            tagText = itemView.findViewById(R.id.video_tag);
            descText = itemView.findViewById(R.id.video_desc);
            episodeRepeatButton = itemView.findViewById(R.id.episode_repeat_button);
            loginQrButton = itemView.findViewById(R.id.show_login_qr_code_button);
            lockButton = itemView.findViewById(R.id.lock_button);
            vipBannerButton = itemView.findViewById(R.id.vip_banner_button);
            vipBannerPanel = itemView.findViewById(R.id.vip_banner_panel);
            tipBubblePanel = itemView.findViewById(R.id.tip_bubble_panel);

            LogUtils2.infoJoin(TAG, "PlayerItemRow mOpenTimes: ", mOpenTimes);
            if (mOpenTimes <= 3) {
                showTipBubble();
            } else {
                hideTipBubble();
            }

            // The banner panel is removed when the account state disables it. Otherwise its image
            // is loaded now, and again on each recycle.
            if (!AccountRegistry.getInstance().getUserState().isVipBannerEnabled()) {
                vipBannerPanel.setVisibility(View.GONE);
            } else {
                loadBannerImage();
            }

            videoPanel = itemView.findViewById(R.id.fake_video_panel);
            // A click on the video panel is reported to the listener as a retry.
            videoPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils2.info(TAG, "PlayerItemRow mVideoPanel onClick");
                    if (mListener != null) {
                        mListener.onRetry();
                    }
                }
            });

            // 屏蔽小窗口向左、向上的按键
            videoPanel.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            return true;
                        }
                    }

                    return false;
                }
            });

            // While the panel is focused, the shared focus helper runs with version 5, and it is
            // set back to 2 once focus leaves. Both scale tags are 1.0, so the focus effect keeps
            // the panel's size.
            videoPanel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    LogUtils2.info(TAG, "PlayerItemRow mVideoPanel onFocusChange: " + hasFocus);
                    CardFocusHelper helper = CardFocusHelper.get(mContext);
                    if (hasFocus) {
                        helper.setVersion(5);
                    }
                    v.setTag(com.bralazo.wonderland.lib.share.R.id.focus_start_scale, Float.valueOf(1.0f));
                    v.setTag(com.bralazo.wonderland.lib.share.R.id.focus_end_scale, Float.valueOf(1.0f));
                    CardFocusHelper.triggerFoucs(v, hasFocus);
                    if (!hasFocus) {
                        helper.setVersion(2);
                    }
                }
            });

            // The banner click is reported through onLoadMore, and the lock click further down
            // through onRefresh.
            vipBannerPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onLoadMore();
                    }
                }
            });
            // Toggles the loop state here, redraws the button, then reports the new state through
            // onVisibility.
            episodeRepeatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    singleCycle = !singleCycle;
                    updateCycleButton();

                    if (mListener != null) {
                        mListener.onVisibility(singleCycle);
                    }
                }
            });
            lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
            });

            // For logged-in users the login button is invisible but still keeps its place in the
            // layout.
            if (UserManager.getInstance().isLoggedIn()) {
                loginQrButton.setVisibility(View.INVISIBLE);
            }
            // Sends a click pingback, then opens the login dialog with the same page and block
            // names passed under login_babel_s.
            loginQrButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BabelPingback.sendClick(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(),
                            "qygkids_banner1", "qygkids_banner1login");

                    HashMap<String, Object> extraMap = new HashMap<>();
                    extraMap.put("login_babel_s", BabelPingback.buildParamQuery(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(),
                            "qygkids_banner1", "qygkids_banner1login"));

                    UserLoginModel model = UserLoginModel.builder()
                            .showType(UserLoginHelper.LoginShowType.TYPE_DIALOG)
                            .jumpH5Map(extraMap)
                            .build();

                    UserLoginHelper.getInstance().login(mContext, model);
                }
            });

            // The button starts from the current singleCycle, so a row created after setLoading
            // shows the right state.
            updateCycleButton();
            // The banner keeps focus on right and up presses and passes it down to the lock
            // button; right on the login button also keeps focus.
            vipBannerPanel.setNextFocusRightId(vipBannerPanel.getId());
            vipBannerPanel.setNextFocusUpId(vipBannerPanel.getId());
            vipBannerPanel.setNextFocusDownId(lockButton.getId());
            loginQrButton.setNextFocusRightId(loginQrButton.getId());
        }

        private void hideTipBubble() {
            LogUtils2.info(TAG, "hideTipBubblePanel");
            tipBubblePanel.setVisibility(View.GONE);
        }

        /**
         * Any earlier timer is cancelled first, so only one hide is pending and each call restarts
         * the 5-second delay.
         */
        private void showTipBubble() {
            LogUtils2.info(TAG, "showTipBubblePanel");
            if (mOpenTimes <= 3) {
                tipBubblePanel.setVisibility(View.VISIBLE);
                stopAutoUpdate();

                if (tipTimer == null) {
                    tipTimer = new Timer();
                    // Runs on the Timer thread, so the hide is posted to the main handler.
                    tipTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideTipBubble();
                                }
                            });
                        }
                    }, 5000);
                }
            } else {
                new Exception().printStackTrace();
            }
        }

        private void stopAutoUpdate() {
            LogUtils2.info(TAG, "stopAutoUpdate");
            if (tipTimer != null) {
                tipTimer.cancel();
                tipTimer = null;
            }
        }

        private void updateCycleButton() {
            if (singleCycle) {
                episodeRepeatButton.setTextAndImgSrc("已单集循环", R.drawable.select_cycle);
            } else {
                episodeRepeatButton.setTextAndImgSrc("单集循环", R.drawable.normal_cycle);
            }
        }

        /**
         * A null detail clears the description and tags. The album title row is updated in both
         * cases, and the description is cut by cutString with 45.
         */
        void bindDetail(EPGData detailEpgData) {
            if (detailEpgData != null) {
                descText.setText(DetailDataUtils.cutString(detailEpgData.desc, 45, "..."));
                tagText.setText(buildTagSummary(detailEpgData));
            } else {
                descText.setText("");
                tagText.setText("");
            }
            updateAlbumTitle(detailEpgData);
        }

        /**
         * epgData must not be null. Its shortName is cut by cutString with 9.
         */
        void bindTitle(EPGData epgData) {
            titleText.setText(DetailDataUtils.cutString(epgData.shortName, 9, "..."));
        }

        /**
         * Hides the login button only once the user is logged in; recycle calls this after login
         * state may have changed.
         */
        void hideLoginButton() {
            if (UserManager.getInstance().isLoggedIn()) {
                LogUtils2.info(TAG, "hideLoginButton");
                loginQrButton.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Locked shows the locked label and clears the replacement text. Unlocked passes timeLeft
         * to setIconReplaceText.
         */
        void updateLockButton(boolean isLocked, String timeLeft) {
            if (isLocked) {
                lockButton.setTextAndImgSrc("已上锁", R.drawable.select_lock);
                lockButton.setIconReplaceText("");
            } else {
                lockButton.setTextAndImgSrc("定时锁屏", R.drawable.normal_lock);
                lockButton.setIconReplaceText(timeLeft);
            }
        }

        /**
         * Loads the banner from the url entry of the parameter map and sends a block pingback with
         * its block entry. It runs on creation when the banner is enabled and again on each
         * recycle.
         */
        void loadBannerImage() {
            HashMap<String, String> preViewImg = VipPlayerImages.getVipPlayerImgParams();
            ImageLoader.getInstance().loadImage(vipBannerButton, preViewImg.get("url"), DEFAULT_STYLE);
            BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(), preViewImg.get("block"));
        }
    }

    /**
     * Sets the VIP section. epgDataList must be non-null, since its size is logged. Like the other
     * two section setters, it marks its flag, removes the playing item by qipuId and by parentId,
     * keeps the largest multiple of pageSize (10 items keep 8, 3 keep none), builds cards and tags
     * pingbacks.
     */
    @Override
    public void setAlbumList(List<EPGData> epgDataList) {
        LogUtils2.info(TAG, "setVipVideoListData epgDataList.size: " + epgDataList.size());

        isVipListLoaded = true;
        if (mFullPlayerData != null) {
            removeById(epgDataList, mFullPlayerData.qipuId);
            removeById(epgDataList, mFullPlayerData.parentId);
        }
        mVipSubList = epgDataList.subList(0, epgDataList.size() / pageSize * pageSize);//只保留多余pageSize的整数倍以外的元素
        mVipDataItemList = ItemInfoBuildTool.buildStandardItems(mVipSubList, createItemStyle(),
                BuildConstants.PageType.DETAIL, "detail_other", BuildConstants.DataInterfaceType.RESOURCE);

        // A null result from the builder counts as an empty section.
        if (mVipDataItemList == null) {
            mVipDataItemList = new ArrayList<>();
        }

        setPingbackInfo(mVipSubList, PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(), "qygkids_player_vipcard");

        // Only when all three flags are set are the layouts rebuilt and every row after the
        // headers announced as added. For example, 8 series, 4 VIP and 0 recommendations give 17
        // rows, so 14 are added from index 3.
        if (isSuperDataLoaded && isVideoRecLoaded && isVipListLoaded) {
            refresh();
            notifyDataSetAdd(HEADER_COUNT, getCount() - HEADER_COUNT, false);
        }

        // The block pingback is sent even while the grid is still waiting for other sections.
        BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(),
                "qygkids_player_vipcard");
    }

    /**
     * Moves focus to the player row's video panel and triggers its focus effect; nothing happens
     * before that row exists.
     */
    @Override
    public void clearItems() {
        LogUtils2.info(TAG, "smallWindowRequestFocus mPlayerItemRow != null: " + (mPlayerItemRow != null));
        if (mPlayerItemRow != null) {
            mPlayerItemRow.videoPanel.requestFocus();
            CardFocusHelper.triggerFoucs(mPlayerItemRow.videoPanel, true);
        }
    }

    /**
     * Only redraws the strip arrows for the playing index.
     */
    @Override
    public void releaseItems() {
        if (mScrollListRow != null) {
            mScrollListRow.refocusCurrent();
        }
    }

    /**
     * Binds a row by its position kind. The player row gets the playing item's title and the
     * detail data. The strip row rebinds its attached tiles. Cards and titles are resolved from
     * the section sizes.
     */
    @Override
    public void onBindViewHolder(EpgViewHolder viewHolder, int position) {
        LogUtils2.info(TAG, "onBindViewHolder position: " + position + ", viewHolder: " + viewHolder);
        ItemViewType itemViewType = toItemViewType(getPositionType(position));
        switch (itemViewType) {
            case ITEM_VIEW_TYPE_PLAYER:
                PlayerViewHolder playerViewHolder = (PlayerViewHolder) viewHolder;
                if (mFullPlayerData != null) {
                    playerViewHolder.bindTitle(mFullPlayerData);
                }
                playerViewHolder.bindDetail(mDetailData);
                break;

            // The strip receives its data through bindData, so here only its visible tiles are
            // refreshed.
            case ITEM_VIEW_TYPE_SCROLL_LIST:
                mScrollListRow.rebindVisibleItems();
                break;

            case ITEM_VIEW_TYPE_COMMON:
                boolean isHaveSuperData = mSuperDataItemList.size() > 0;
                boolean isHaveVipData = mVipDataItemList.size() > 0;
                // j starts as the index past the first section title. Each branch below subtracts
                // the titles and items of earlier sections to get an index into that section's own
                // lists. With 8 series and 4 VIP items, position=13 gives j=9, and minus one title
                // and 8 items that is VIP index 0. position=18 gives j=14, and minus two titles and
                // 12 items that is recommendation index 0.
                int j = position - HEADER_COUNT - 1;
                // selected is reset on every bind because holders are reused across sections.
                StandardItemViewHolder standardHolder = (StandardItemViewHolder) viewHolder;
                standardHolder.selected = false;

                ChildStandardItem item = null;
                // No VIP section: positions after the series cards belong to recommendations, with
                // the extra series title skipped only when a series section exists.
                if (!isHaveVipData) {
                    if (j < mSuperDataItemList.size()) {
                        standardHolder.data = mSuperSubList.get(j);
                        item = mSuperDataItemList.get(j);
                        // Only the first row of pageSize cards in each section is marked selected.
                        if (j >= 0 && j < pageSize) {
                            standardHolder.selected = true;
                        }
                        standardHolder.label = "superEP";
                    } else {
                        if (isHaveSuperData) {
                            j--;
                        }
                        j -= mSuperDataItemList.size();
                        standardHolder.data = mVideoRecSubList.get(j);
                        item = mVideoRecItemList.get(j);
                        if (j >= 0 && j < pageSize) {
                            standardHolder.selected = true;
                        }
                        standardHolder.label = "guess_you_like";
                    }
                } else {
                    if (j < mSuperDataItemList.size()) {
                        standardHolder.data = mSuperSubList.get(j);
                        item = mSuperDataItemList.get(j);
                        if (j >= 0 && j < pageSize) {
                            standardHolder.selected = true;
                        }
                        standardHolder.label = "superEP";
                    } else if (j < mSuperDataItemList.size() + mVipDataItemList.size() + 1) {
                        if (isHaveSuperData) {
                            j--;
                        }

                        j -= mSuperDataItemList.size();
                        standardHolder.data = mVipSubList.get(j);
                        item = mVipDataItemList.get(j);
                        if (j >= 0 && j < pageSize) {
                            standardHolder.selected = true;
                        }
                        standardHolder.label = "vip_list";
                    } else {
                        // Recommendation cards come after two section titles when both earlier
                        // sections exist, and after one when only VIP exists.
                        if (isHaveSuperData) {
                            j -= 2;
                        } else {
                            j--;
                        }
                        j -= mSuperDataItemList.size();
                        j -= mVipDataItemList.size();
                        standardHolder.data = mVideoRecSubList.get(j);
                        item = mVideoRecItemList.get(j);
                        if (j >= 0 && j < pageSize) {
                            standardHolder.selected = true;
                        }
                        standardHolder.label = "guess_you_like";
                    }
                }
                // index holds the card's position within its own section.
                standardHolder.index = j;

                //按item模型设置宽高
                ViewGroup.LayoutParams params = standardHolder.standardView.getLayoutParams();
                // The reused view is resized to this item's model before binding, since cards from
                // different sections can have different sizes.
                params.width = item.getModel().getW();
                params.height = item.getModel().getH();
                standardHolder.standardView.setLayoutParams(params);

                standardHolder.standardView.onBind(item);
                standardHolder.standardView.onShow(item);
                break;

            case ITEM_VIEW_TYPE_TITLE:
                // Position 1 is the album title. Its holder is kept so later detail updates can
                // rewrite it.
                if (position == 1) {
                    mAlbumRowTitle = viewHolder;
                    updateAlbumTitle(mDetailData);
                    break;
                }
                TextView tv = (TextView) viewHolder.itemView;
                // Titles are chosen by matching the position against where each section's title
                // starts, as in getPositionType.
                if (mSuperDataItemList.size() > 0) {
                    if (mVipDataItemList.size() > 0) {
                        if (position == HEADER_COUNT) {
                            tv.setText("同系列动画推荐");

                        } else if (position == HEADER_COUNT + mSuperDataItemList.size() + 1) {
                            tv.setText("VIP剧集推荐");

                        } else {
                            tv.setText("猜你喜欢");

                        }
                        break;
                    } else {
                        if (position == HEADER_COUNT) {
                            tv.setText("同系列动画推荐");

                        } else if (position == HEADER_COUNT + mSuperDataItemList.size() + 1) {
                            tv.setText("猜你喜欢");

                        }
                        break;
                    }
                } else {
                    if (mVipDataItemList.size() > 0) {
                        if (position == HEADER_COUNT) {
                            tv.setText("VIP剧集推荐");
                        } else {
                            tv.setText("猜你喜欢");
                        }
                    } else {
                        tv.setText("猜你喜欢");

                    }
                }
                break;

            default:
        }
    }

    @Override
    public EpgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ItemViewType ordinal returned by getItemViewType, turned back into the
        // enum.
        ItemViewType itemViewType = ItemViewType.values()[viewType];
        LogUtils2.info(TAG, "onCreateViewHolder ItemViewType: " + itemViewType);

        EpgViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        switch (itemViewType) {
            case ITEM_VIEW_TYPE_PLAYER:
                // The newest holder replaces the stored one, so setters reach the latest player
                // row.
                viewHolder = mPlayerItemRow = new PlayerViewHolder(inflater, parent);
                // The row can take focus, but its children get the first chance.
                viewHolder.itemView.setFocusable(true);
                ((ViewGroup) viewHolder.itemView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(), "qygkids_player_top");
                break;

            case ITEM_VIEW_TYPE_TITLE:
                TextView tv = (TextView) inflater.inflate(R.layout.epg_detail_title_item, parent, false);
                // Height is read from the inflated layout params; getTitleViewHolderHeight returns
                // 0 until a title row has been created.
                mTitleHeight = tv.getLayoutParams().height;
                tv.setText("");
                viewHolder = new EpgViewHolder(tv);
                viewHolder.itemView.setFocusable(false);
                break;

            case ITEM_VIEW_TYPE_SCROLL_LIST:
                viewHolder = mScrollListRow = new ScrollListViewHolder(inflater, parent);
                // Episode data set before this row existed is bound now and then cleared.
                if (pendingScrollData != null) {
                    mScrollListRow.bindData(pendingScrollData);
                    pendingScrollData = null;
                }
                ((ViewGroup) viewHolder.itemView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(), "qygkids_player_list");
                break;

            case ITEM_VIEW_TYPE_COMMON:
                StandardItemView view = new StandardItemView(parent.getContext());
                viewHolder = new StandardItemViewHolder(view);
                break;

            default:
                viewHolder = new EpgViewHolder(parent);
        }

        return viewHolder;
    }

    @Override
    public EPGDataModel getDataModel() {
        if (mScrollListRow != null) {
            return mScrollListRow.getDataModel();
        }

        return null;
    }

    @Override
    public int getCount() {
        int count = HEADER_COUNT;
        if (mSuperDataItemList.size() > 0) {
            count += mSuperDataItemList.size() + 1;
        }
        if (mVideoRecItemList.size() > 0) {
            count += mVideoRecItemList.size() + 1;
        }
        if (mVipDataItemList.size() > 0) {
            count += mVipDataItemList.size() + 1;
        }
        LogUtils2.debugJoin(TAG, "getCount mSuperDataItemList.size=", mSuperDataItemList.size(), ", mVideoRecItemList.size=", mVideoRecItemList.size(), ", count=", count);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        ItemViewType itemViewType = toItemViewType(getPositionType(position));
        int viewType = itemViewType.ordinal();
        LogUtils2.info(TAG, "getItemViewType position: " + position + ", viewType: " + viewType);
        return viewType;
    }

    @Override
    public int getTitleViewHolderHeight() {
        return mTitleHeight;
    }

    @Override
    public void notifyDataChanged() {
        LogUtils2.info(TAG, "hideLockButtonBubble");
        if (mPlayerItemRow != null) {
            mPlayerItemRow.hideTipBubble();
        }
    }

    @Override
    public boolean isEmpty() {
        return singleCycle;
    }

    @Override
    public boolean isHolderFocusable(BlocksView.ViewHolder vh) {
        return vh != null && vh == mPlayerItemRow;
    }

    @Override
    public boolean hasMore() {
        return mGridView != null && mPlayerItemRow != null && mGridView.isChildVisible(mPlayerItemRow.itemView, true);
    }

    @Override
    public void refresh() {
        LogUtils2.info(TAG, "refreshGridViewLayout");
        List<BlockLayout> list = new ArrayList<>();

        if (mLayouts.size() == 0) {
            mLayouts.add(createListLayout());
            mLayouts.add(createListLayout());
            mLayouts.add(createListLayout());
        }
        list.addAll(mLayouts);

        if (mSuperDataItemList.size() > 0) {
            list.add(createListLayout());
            GridLayout gridLayout = createGridLayout(pageSize, mSuperDataItemList.size(), 60, 60);
            list.add(gridLayout);
        }

        if (mVipDataItemList.size() > 0) {
            list.add(createListLayout());
            GridLayout gridLayout = createGridLayout(pageSize, mVipDataItemList.size(), 60, 60);
            list.add(gridLayout);
        }

        if (mVideoRecItemList.size() > 0) {
            list.add(createListLayout());
            GridLayout gridLayout = createGridLayout(pageSize, mVideoRecItemList.size(), 60, 60);
            list.add(gridLayout);
        }


        mGridView.getLayoutManager().setLayouts(list);
    }

    @Override
    public void recycle() {
        if (mScrollListRow != null) {
            mScrollListRow.updatePreVipBadge();
        }
        if (mPlayerItemRow != null) {
            mPlayerItemRow.hideLoginButton();
            mPlayerItemRow.loadBannerImage();
        }
    }

    @Override
    public void setCurrentItem(EPGData epgData) {
        LogUtils2.info(TAG, "setDetailEpgData: " + epgData);
        mDetailData = epgData;
        if (mPlayerItemRow != null) {
            mPlayerItemRow.bindDetail(epgData);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        singleCycle = isLoading;
        if (mPlayerItemRow != null) {
            mPlayerItemRow.updateCycleButton();
        }
    }

    @Override
    public void setSelectedItem(EPGData epgData) {
        LogUtils2.info(TAG, "setFullPlayerEpgData: " + epgData);
        mFullPlayerData = epgData;
        if (mPlayerItemRow != null) {
            mPlayerItemRow.bindTitle(epgData);
        }

        if (mScrollListRow != null) {
            mScrollListRow.onPlayerIndexChanged();
        }
    }

    @Override
    public void showTip(boolean isLocked, String timeLeft) {
        if (mPlayerItemRow != null) {
            mPlayerItemRow.updateLockButton(isLocked, timeLeft);
        }
    }

    @Override
    public void showEmpty() {
        LogUtils2.info(TAG, "setNeedRefresh");
        List<BlockLayout> list = new ArrayList<>();
        isVipListLoaded = false;
        isVideoRecLoaded = false;
        isSuperDataLoaded = false;

        // Dropping mLayouts makes the following refresh create new header layouts.
        mLayouts = new ArrayList<>();
        list.addAll(mLayouts);
        mGridView.getLayoutManager().setLayouts(list);

        mSuperSubList = new ArrayList<>();
        mVideoRecSubList = new ArrayList<>();
        mVipSubList = new ArrayList<>();

        mSuperDataItemList = new ArrayList<>();
        mVideoRecItemList = new ArrayList<>();
        mVipDataItemList = new ArrayList<>();
        this.notifyDataSetChanged();

        if (mScrollListRow != null) {
            mScrollListRow.refreshAdapter();
        }
        refresh();
    }

    @Override
    public void setEventListener(BaseDetailGridAdapter.GridEventListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setAlbumId(long albumId) {
        this.mOpenTimes = albumId;
    }

    @Override
    public void setPlayerRowVisibility(int visibility) {
        if (mPlayerItemRow != null && mPlayerItemRow.itemView != null) {
            mPlayerItemRow.itemView.setVisibility(visibility);
        }
    }

    @Override
    public void setDataModel(EPGDataModel fullEpisodesDataModel) {
        LogUtils2.info(TAG, "setScrollListData size: " + fullEpisodesDataModel.getList().size());
        if (mScrollListRow != null) {
            mScrollListRow.bindData(fullEpisodesDataModel);
        } else {
            pendingScrollData = fullEpisodesDataModel;
        }
    }

    @Override
    public void setSeriesList(List<EPGData> epgDataList) {
        LogUtils2.info(TAG, "setSuperListData epgDataList.size: " + epgDataList.size());
        isSuperDataLoaded = true;
        if (mFullPlayerData != null) {
            removeById(epgDataList, mFullPlayerData.qipuId);
            removeById(epgDataList, mFullPlayerData.parentId);
        }
        mSuperSubList = epgDataList.subList(0, epgDataList.size() / pageSize * pageSize);//只保留多余pageSize的整数倍以外的元素
        mSuperDataItemList = ItemInfoBuildTool.buildStandardItems(mSuperSubList, createItemStyle(),
                BuildConstants.PageType.DETAIL, "detail_other", BuildConstants.DataInterfaceType.RESOURCE);
        if (mSuperDataItemList == null) {
            mSuperDataItemList = new ArrayList<>();
        }

        setPingbackInfo(mSuperSubList, PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(), "qygkids_player_tongxilie");
        if (isSuperDataLoaded && isVideoRecLoaded && isVipListLoaded) {
            refresh();
            notifyDataSetAdd(HEADER_COUNT, getCount() - HEADER_COUNT, false);
        }

        BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(),
                "qygkids_player_tongxilie");
    }

    @Override
    public void setRecommendList(List<EPGData> epgDataList) {
        LogUtils2.info(TAG, "setVideoRecData epgDataList.size: " + epgDataList.size());
        isVideoRecLoaded = true;
        if (mFullPlayerData != null) {
            removeById(epgDataList, mFullPlayerData.qipuId);
            removeById(epgDataList, mFullPlayerData.parentId);
        }
        mVideoRecSubList = epgDataList.subList(0, epgDataList.size() / pageSize * pageSize);//只保留多余pageSize的整数倍以外的元素
        mVideoRecItemList = ItemInfoBuildTool.buildStandardItems(mVideoRecSubList, createItemStyle(),
                BuildConstants.PageType.DETAIL, "detail_other", BuildConstants.DataInterfaceType.RESOURCE);

        if (mVideoRecItemList == null) {
            mVideoRecItemList = new ArrayList<>();
        }

        setPingbackInfo(mVideoRecSubList, PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(), "qygkids_player_cnxh");
        if (isSuperDataLoaded && isVideoRecLoaded && isVipListLoaded) {
            refresh();
            notifyDataSetAdd(HEADER_COUNT, getCount() - HEADER_COUNT, false);
        }

        BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(),
                "qygkids_player_cnxh");
    }
}
