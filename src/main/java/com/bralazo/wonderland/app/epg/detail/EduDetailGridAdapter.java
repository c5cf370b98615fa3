/*
 * Drives the vertical grid of an education video detail page: a player row, an album title row, a
 * horizontal episode list, a course title row and then whole rows of course cards. The outer
 * adapter maps each grid position to a view type and creates the player and scroll-list holders,
 * keeping references to both so later setters such as setCurrentItem, setSelectedItem or
 * setDataModel update those rows in place, or park scroll data until its holder exists. The
 * playing item, fullPlayerData, is shared state: the scroll list highlights it and appendItems
 * drops it from the course cards. The grid's layouts are rebuilt by refresh whenever the course
 * card list changes.
 */
package com.bralazo.wonderland.app.epg.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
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

import com.norlelor.video.albumlist.layout.BlockLayout;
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
import com.norlelor.video.lib.share.utils.TimeUtils;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.app.epg.common.k.StandardItemViewHolder;
import com.bralazo.wonderland.app.epg.detail.adapter.BaseDetailGridAdapter;
import com.bralazo.wonderland.app.epg.detail.model.DetailDataUtils;
import com.bralazo.wonderland.lib.framework.core.utils.BitmapUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.vip.VipPlayerImages;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.EduAuthManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.EduAuthData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.image.ImageConfig;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.VideoDesDialog;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalUsualFuncItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;

public class EduDetailGridAdapter extends BaseDetailGridAdapter {
    private static final String TAG = "EduDetailGridAdapter";

    /**
     * Shared by every instance of the adapter; the static block sets a corner radius of 20, uses
     * the banner drawable as both fallback and placeholder, and passes false, false to
     * setCornerPairs, all before bindVipBanner first loads the banner with it.
     */
    private static final ImageConfig imageConfig = new ImageConfig();

    static {
        imageConfig.cornerRadius = 20f;
        imageConfig.resId = imageConfig.placeholderResId = R.drawable.edu_player_vip_banner;
        imageConfig.setCornerPairs(false, false);
    }

    private Context context;
    private BaseDetailGridAdapter.GridEventListener actionListener;

    /**
     * Set when the grid first creates a PLAYER holder and used by every later setter; it is null
     * until then, so each setter checks it before use.
     */
    private PlayerItemViewHolder playerRow;
    /**
     * Course cards shown after row 3; after appendItems this is a subList view of the caller's
     * list, cut to a multiple of itemsPerRow, and standardItems holds one built item per entry at
     * the same index.
     */
    private List<EPGData> courseDataList = new ArrayList<>();
    private List<ChildStandardItem> standardItems = new ArrayList<>();
    /**
     * Cards per row, used both for the card grid layout and to mark the first row of cards as
     * selected in onBindViewHolder.
     */
    private int itemsPerRow = 4;
    /**
     * Counts the three fixed rows 0 to 2; the course title row at position 3 is added on top of it
     * in getCount, and only when cards exist.
     */
    private int headerCount = 3;
    /**
     * Cached list layouts for rows 0 to 2; refresh fills it once, and showEmpty replaces it with
     * an empty list so the next refresh builds them again.
     */
    private ArrayList<ListLayout> gridLayouts = new ArrayList<>();
    /**
     * Holder of row 1, captured when that row is bound so updateAlbumRowTitle can reset its text
     * whenever the detail item changes.
     */
    private EpgViewHolder albumRowTitle;
    private ScrollListViewHolder scrollListRow;
    /**
     * Scroll data that arrived before the scroll-list holder existed; onCreateViewHolder binds it
     * to the new holder and then clears it.
     */
    private EPGDataModel pendingScrollData;
    /**
     * Flipped by the repeat button and set by setLoading; isEmpty returns it and the listener's
     * onVisibility receives it after each toggle.
     */
    private boolean singleLoopEnabled = false;
    private int titleHeight;
    /**
     * Set through setAlbumId; a value of 3 or less makes a newly created player row show its tip
     * bubble.
     */
    private long openTimes;
    private EPGData detailData;
    private Timer autoUpdateTimer;
    private EPGData fullPlayerData;
    private VerticalGridView gridView;
    /**
     * TimerTask callbacks run on the Timer's own background thread, so the view changes they cause
     * are posted through this handler to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    EduDetailGridAdapter(Context context, VerticalGridView gridView) {
        this.context = context;
        this.gridView = gridView;
    }

    /**
     * Gives each entry a new Pingback carrying the page and block and its list index as rseat, so
     * the card at index 2 gets rseat "2"; a null or empty list is left untouched.
     */
    private void attachPingbacks(List<EPGData> list, String rpage, String block) {
        if (!com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                EPGData data = list.get(i);
                Pingback pingback = new Pingback();
                pingback.rpage = rpage;
                pingback.block = block;
                pingback.rseat = String.valueOf(i);
                data.pingback = pingback;
            }
        }
    }

    /**
     * Removes only the first entry whose qipuId equals the given id, changing the caller's list in
     * place; later duplicates stay, and a null list or no match changes nothing.
     */
    private void filterById(List<EPGData> list, long qipuId) {
        if (list != null) {
            int i = 0;
            while (true) {
                if (i >= list.size()) {
                    break;
                } else if (list.get(i).qipuId == qipuId) {
                    LogUtils2.infoArgs(TAG, "filterListById list.get(i).qipuId=", list.get(i).qipuId, ", qipuId=", qipuId);
                    list.remove(i);
                    break;
                } else {
                    i++;
                }
            }
        }
    }

    // Rows 0-3 are the player, the album title, the scroll list and the course title; course cards follow.
    private BaseDetailGridAdapter.PositionType getPositionType(int position) {
        BaseDetailGridAdapter.PositionType positionType;
        if (position == 0) {
            positionType = BaseDetailGridAdapter.PositionType.PLAYER_POSITION;
        } else if (position == 1) {
            positionType = BaseDetailGridAdapter.PositionType.LIST_TITLE_POSITION;
        } else if (position == 2) {
            positionType = BaseDetailGridAdapter.PositionType.SCROLL_LIST_POSITION;
        } else if (position != 3) {
            positionType = BaseDetailGridAdapter.PositionType.COMMON_ITEM_POSITION;
        } else {
            positionType = BaseDetailGridAdapter.PositionType.LIST_TITLE_POSITION;
        }
        LogUtils2.info(TAG, "getItemPositionType position: " + position + ", positionType: " + positionType);
        return positionType;
    }

    /**
     * Maps each position kind one to one to a view type, with any unlisted kind falling back to
     * the common card type; getItemViewType returns the ordinal of the result and
     * onCreateViewHolder turns it back through values().
     */
    private BaseDetailGridAdapter.ItemViewType toItemViewType(BaseDetailGridAdapter.PositionType positionType) {
        BaseDetailGridAdapter.ItemViewType itemViewType;
        switch (positionType) {
            case PLAYER_POSITION:
                itemViewType = BaseDetailGridAdapter.ItemViewType.ITEM_VIEW_TYPE_PLAYER;
                break;
            case LIST_TITLE_POSITION:
                itemViewType = BaseDetailGridAdapter.ItemViewType.ITEM_VIEW_TYPE_TITLE;
                break;
            case SCROLL_LIST_POSITION:
                itemViewType = BaseDetailGridAdapter.ItemViewType.ITEM_VIEW_TYPE_SCROLL_LIST;
                break;
            case COMMON_ITEM_POSITION:
                itemViewType = BaseDetailGridAdapter.ItemViewType.ITEM_VIEW_TYPE_COMMON;
                break;
            default:
                itemViewType = BaseDetailGridAdapter.ItemViewType.ITEM_VIEW_TYPE_COMMON;
                break;
        }
        LogUtils2.info(TAG, "getItemViewTypeByPositionType positionType: " + positionType + ", itemViewType: " + itemViewType);
        return itemViewType;
    }

    private void updateAlbumRowTitle(EPGData data) {
        LogUtils2.infoArgs(TAG, "tryUpdateAlbumRowTitle mAlbumRowTitle != null ", this.albumRowTitle != null);
        // Nothing happens until row 1 has been bound, because albumRowTitle is only assigned in
        // onBindViewHolder; the text comes from the base adapter's getRowTitle.
        if (this.albumRowTitle != null) {
            ((TextView) this.albumRowTitle.itemView).setText(getRowTitle(data));
        }
    }

    /**
     * Holds the horizontal episode list of row 2, its two animated arrows and an empty-state
     * label. It keeps the data model and focusedIndex, the index of the playing entry or -1, and
     * asks the model for another page when focus comes near either end of the list.
     */
    public class ScrollListViewHolder extends BaseDetailGridAdapter.TitleViewHolder {
        EPGDataModel dataModel;
        HorizontalGridView scrollListView;
        ViewGroup titlePanel;
        TextView noDataLabel;
        ScrollListAdapter scrollAdapter;
        private View leftArrow;
        private View rightArrow;
        private Animation arrowAnimation;
        private int focusedIndex;

        ScrollListViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater.inflate(R.layout.epg_detail_scroll_list_item, parent, false));
            ResourceHelper.scaleSize(85);
            ResourceHelper.scaleSize(60);
            // -1 means no playing entry is known; it stays so until a data model is bound and the
            // playing item is found in it.
            this.focusedIndex = -1;
            this.leftArrow = this.itemView.findViewById(R.id.epg_arrow_left);
            this.rightArrow = this.itemView.findViewById(R.id.epg_arrow_right);
            // Arrows fade in over 1 second and back out, repeating without end.
            this.arrowAnimation = new AlphaAnimation(0.0f, 1.0f);
            this.arrowAnimation.setRepeatCount(Animation.INFINITE);
            this.arrowAnimation.setDuration(1000L);
            this.arrowAnimation.setRepeatMode(Animation.REVERSE);
            this.scrollListView = (HorizontalGridView) this.itemView.findViewById(R.id.scroll_list_view);
            this.titlePanel = (ViewGroup) this.itemView.findViewById(R.id.video_title_panel);
            this.noDataLabel = (TextView) this.itemView.findViewById(R.id.epg_no_data_label);
            this.noDataLabel.setVisibility(View.GONE);
            // The row view, not the inner list, takes focus; setDataModel makes the row focusable
            // only when the model has entries.
            this.scrollListView.setFocusable(false);
            this.scrollListView.setFocusMode(0);
            this.scrollListView.setFocusLoop(View.FOCUS_LEFT | View.FOCUS_RIGHT);
            this.scrollListView.setFocusLeaveForbidden(83);
            // Focused episode cells scale to 1.16 through FocusScaleListener, and each focus gain
            // redraws the arrows for the newly focused position.
            this.scrollListView.setOnItemFocusChangedListener(new BaseDetailGridAdapter.FocusScaleListener(new BlocksView.OnItemFocusChangedListener() {
                @Override
                public void onItemFocusChanged(ViewGroup group, BlocksView.ViewHolder holder, boolean hasFocus) {
                    if (hasFocus) {
                        ScrollListViewHolder.this.updateArrows(((EpgViewHolder) holder).position);
                    }
                }
            }, 1.16f));
            this.scrollListView.setOnItemClickListener(new BlocksView.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup group, BlocksView.ViewHolder holder) {
                    if (holder instanceof EpgViewHolder) {
                        EpgViewHolder epgViewHolder = (EpgViewHolder) holder;
                        LogUtils2.info(EduDetailGridAdapter.TAG, "onItemClick: " + epgViewHolder.data.qipuId);
                        // The clicked entry becomes the playing item first, which moves the
                        // highlight through refreshPlayingFocus, and only then is the listener
                        // told the entry and its position.
                        EduDetailGridAdapter.this.setSelectedItem(epgViewHolder.data);
                        if (EduDetailGridAdapter.this.actionListener != null) {
                            EduDetailGridAdapter.this.actionListener.onItemClick(epgViewHolder.data, epgViewHolder.position);
                        }
                    }
                }
            });
            this.scrollListView.setOnFocusPositionChangedListener(new BlocksView.OnFocusPositionChangedListener() {
                @Override
                public void onFocusPositionChanged(ViewGroup group, int position, boolean hasFocus) {
                    if (!hasFocus) {
                        return;
                    }
                    // A page is requested near either end: with 30 entries, position 25 is above
                    // 20 so the next page loads, and position 5 is below 10 so the previous one
                    // loads. With few entries both can be true, and then only the next page is
                    // asked for.
                    boolean isNext = position > ScrollListViewHolder.this.dataModel.getList().size() - 10;
                    final boolean isPrevious = position < 10;
                    LogUtils2.infoArgs(EduDetailGridAdapter.TAG, "onFocusPositionChanged: pos=", position, ", isNext=", isNext, ", isPrevious=", isPrevious);
                    if (!isNext && !isPrevious) {
                        return;
                    }
                    if (ScrollListViewHolder.this.dataModel.hasMore(isNext)) {
                        ScrollListViewHolder.this.dataModel.loadMore(isNext, new EPGDataModel.ILoadMoreResult() {
                            @Override
                            public void onSuccess(List<EPGData> list) {
                                // The playing entry's index can shift once entries are added, so
                                // it is searched again before the layout count is refreshed.
                                ScrollListViewHolder.this.focusedIndex = ScrollListViewHolder.this.findPlayingIndex(EduDetailGridAdapter.this.fullPlayerData);
                                ScrollListViewHolder.this.scrollAdapter.refreshLayouts();
                                // After a previous page, focus moves forward by the number of
                                // loaded entries so it stays on the same entry when those are
                                // inserted ahead of it; for example 8 loaded entries with focus at
                                // 3 puts focus at 11.
                                if (!isNext) {
                                    ScrollListViewHolder.this.scrollListView.setFocusPosition(list.size() + position);
                                    ScrollListViewHolder.this.updateArrows(list.size() + position);
                                }
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                    }
                }
            });
            this.scrollAdapter = new ScrollListAdapter(layoutInflater.getContext());
            hideTitlePanel();
        }

        private void hideTitlePanel() {
            this.titlePanel.setVisibility(View.INVISIBLE);
        }

        /**
         * Linear search by qipuId over the model's list; it returns -1 for a null model, null data
         * or no match.
         */
        private int findPlayingIndex(EPGData data) {
            if (!(this.dataModel == null || data == null)) {
                List<EPGData> list = this.dataModel.getList();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).qipuId == data.qipuId) {
                        LogUtils2.infoArgs(EduDetailGridAdapter.TAG, "findCurrentPlayerEpgDataIndex: ", i);
                        return i;
                    }
                }
            }
            int notFound = -1;
            LogUtils2.infoArgs(EduDetailGridAdapter.TAG, "findCurrentPlayerEpgDataIndex: ", notFound);
            return notFound;
        }

        /**
         * focusedIndex is found before the adapter is attached so the first bind already
         * highlights the playing entry. Old child views are removed and layouts set before
         * setAdapter, and focus jumps only to a found entry; arrows are updated even at -1, which
         * hides the left one.
         */
        void bindDataModel(EPGDataModel model) {
            this.dataModel = model;
            this.focusedIndex = findPlayingIndex(EduDetailGridAdapter.this.fullPlayerData);
            this.scrollListView.removeAllViews();
            this.scrollAdapter.setDataModel(model);
            this.scrollListView.getLayoutManager().setLayouts(this.scrollAdapter.getLayouts());
            this.scrollListView.setAdapter(this.scrollAdapter);
            if (this.focusedIndex >= 0) {
                this.scrollListView.setFocusPosition(this.focusedIndex);
            }
            updateArrows(this.focusedIndex);
        }

        /**
         * Redraws the arrows for the playing entry rather than for whatever cell has focus;
         * releaseItems is the caller.
         */
        void refreshFocusedArrows() {
            updateArrows(this.focusedIndex);
        }

        /**
         * Both arrows hide with no model or five or fewer entries. Otherwise, with 20 entries, the
         * left arrow shows for positions above 2 and the right one for positions below 17, so
         * position 2 shows only the right arrow and 17 only the left.
         */
        void updateArrows(int position) {
            if (this.dataModel == null || this.dataModel.getList() == null || this.dataModel.getList().size() <= 5 || position <= 2) {
                hideLeftArrow();
            } else {
                showLeftArrow();
            }
            if (this.dataModel == null || this.dataModel.getList() == null || this.dataModel.getList().size() <= 5 || position >= this.dataModel.getList().size() - 3) {
                hideRightArrow();
            } else {
                showRightArrow();
            }
        }

        /**
         * Drops the model so getCount becomes 0, then pushes the emptied layout and notifies,
         * leaving the episode list blank.
         */
        void resetAdapter() {
            this.scrollAdapter.clearData();
            this.scrollAdapter.refreshLayouts();
        }

        EPGDataModel getDataModel() {
            return this.dataModel;
        }

        /**
         * Rebinds every attached cell from the first to the last attached position, skipping
         * positions with no holder; the outer onBindViewHolder calls this for row 2 instead of
         * rebuilding the list.
         */
        void refreshVisibleItems() {
            int firstAttachedPosition = this.scrollListView.getFirstAttachedPosition();
            int lastAttachedPosition = this.scrollListView.getLastAttachedPosition();
            while (firstAttachedPosition <= lastAttachedPosition) {
                BlocksView.ViewHolder viewHolderByPosition = this.scrollListView.getViewHolderByPosition(firstAttachedPosition);
                if (viewHolderByPosition != null) {
                    this.scrollAdapter.onBindViewHolder((AlbumItemViewHolder) viewHolderByPosition, firstAttachedPosition);
                }
                firstAttachedPosition++;
            }
        }

        /**
         * Finds the first entry whose kvPairs has preVip set and rebinds only that cell, then
         * stops, so entries after it are not checked; recycle calls this.
         */
        void markVipItems() {
            if (this.dataModel != null) {
                List<EPGData> list = this.dataModel.getList();
                if (list != null) {
                    int i = 0;
                    while (true) {
                        if (i >= list.size()) {
                            break;
                        } else if (list.get(i) != null && !(list.get(i).kvPairs == null || !list.get(i).kvPairs.preVip)) {
                            this.scrollAdapter.refreshHolder(this.scrollListView.getViewHolderByPosition(i));
                            break;
                        } else {
                            i++;
                        }
                    }
                }
            }
        }

        /**
         * Re-finds the playing index after setSelectedItem changed the playing item. If old minus
         * new equals count minus 1, play moved from the last entry to the first, so focus is set
         * and all layouts refreshed; with 20 entries, 19 to 0 takes that path. Otherwise only the
         * two cells are rebound; nothing happens if either index is -1.
         */
        void refreshPlayingFocus() {
            int previousIndex = this.focusedIndex;
            this.focusedIndex = findPlayingIndex(EduDetailGridAdapter.this.fullPlayerData);
            if (previousIndex >= 0 && this.focusedIndex >= 0) {
                if (previousIndex - this.focusedIndex != this.scrollAdapter.getCount() - 1) {
                    this.scrollAdapter.refreshHolder(this.scrollListView.getViewHolderByPosition(previousIndex));
                    this.scrollAdapter.refreshHolder(this.scrollListView.getViewHolderByPosition(this.focusedIndex));
                    this.scrollListView.setFocusPosition(this.focusedIndex);
                } else {
                    this.scrollListView.setFocusPosition(this.focusedIndex);
                    this.scrollAdapter.refreshLayouts();
                }
                updateArrows(this.focusedIndex);
            }
        }

        /**
         * The shared fade animation is cleared and started again on every call, so repeated calls
         * while already visible restart it.
         */
        void showLeftArrow() {
            this.leftArrow.setVisibility(View.VISIBLE);
            this.leftArrow.clearAnimation();
            this.leftArrow.startAnimation(this.arrowAnimation);
        }

        void showRightArrow() {
            this.rightArrow.setVisibility(View.VISIBLE);
            this.rightArrow.clearAnimation();
            this.rightArrow.startAnimation(this.arrowAnimation);
        }

        /**
         * GONE also removes the arrow from layout, and clearing the animation stops its endless
         * repeat.
         */
        void hideLeftArrow() {
            this.leftArrow.setVisibility(View.GONE);
            this.leftArrow.clearAnimation();
        }

        void hideRightArrow() {
            this.rightArrow.setVisibility(View.GONE);
            this.rightArrow.clearAnimation();
        }

        /**
         * Adapter for the episode cells that reads entries straight from the EPGDataModel, so its
         * count follows the model's list size and drops to 0 after clearData.
         */
        public class ScrollListAdapter extends BlocksView.Adapter<AlbumItemViewHolder> {
            /**
             * Holds one grid layout, created on first use and afterwards only given a new item
             * count.
             */
            private List<BlockLayout> layouts = new ArrayList(1);
            private EPGDataModel dataModel;
            LayoutInflater inflater;

            ScrollListAdapter(Context context) {
                this.inflater = LayoutInflater.from(context);
            }

            /**
             * Pads to two digits: 5 gives "05" and 12 gives "12"; values of 100 or more keep all
             * their digits.
             */
            private String formatNumber(int value) {
                if (value < 10) {
                    return "0" + value;
                }
                return "" + value;
            }

            /**
             * The layout is made by createGridLayout with first argument 1 and the current count,
             * then reused, so refreshLayouts after loading more entries only changes its item
             * count.
             */
            private List<BlockLayout> getLayouts() {
                if (this.layouts.isEmpty()) {
                    this.layouts.add(EduDetailGridAdapter.this.createGridLayout(1, getCount(), 30, 40));
                } else {
                    this.layouts.get(0).setItemCount(getCount());
                }
                return this.layouts;
            }

            /**
             * Shows the playing GIF and switches the title and duration colours for the playing
             * entry. The title is the order, zero padded below 10, then a dot and pickTitle's
             * text: order 7 gives "07.", order 12 gives "12." and order 0 gives only ".".
             */
            private void updateItemState(AlbumItemViewHolder albumItemViewHolder, boolean playing) {
                albumItemViewHolder.playingView.setVisibility(playing ? View.VISIBLE : View.GONE);
                albumItemViewHolder.durationView.setTextColor(playing ? EduDetailGridAdapter.this.context.getResources().getColor(R.color.home_top_bar_focus_bg_color) : EduDetailGridAdapter.this.context.getResources().getColor(R.color.color_66ffffff));
                albumItemViewHolder.titleView.setTextColor(playing ? EduDetailGridAdapter.this.context.getResources().getColor(R.color.home_top_bar_focus_bg_color) : EduDetailGridAdapter.this.context.getResources().getColor(R.color.vip_foo_tag_text));
                long order = albumItemViewHolder.data.order;
                String title = (order == 0 ? "" : order < 10 ? "0" + albumItemViewHolder.data.order : String.valueOf(order)) + "." + EduDetailGridAdapter.this.pickTitle(this.dataModel.getAlbumEpgData(), albumItemViewHolder.data);
                // Free entries get the two-character prefix drawn as the tag image and return
                // early, so the plain setText below is skipped for them.
                if (BuildUtil.isEduFree(albumItemViewHolder.data.vipInfo)) {
                    // The two characters of "免费" (spanned 0 to 2) are drawn as the free tag image,
                    // selected or normal to match the playing state.
                    SpannableString spannableString = new SpannableString("免费" + title);
                    spannableString.setSpan(new FreeTagSpan(EduDetailGridAdapter.this.context, BitmapUtils.decodeScaledBitmap(EduDetailGridAdapter.this.context.getResources(), playing ? R.drawable.edu_episode_free_selected : R.drawable.edu_episode_free, ResourceHelper.getDimenPixelSize(R.dimen.dimen_35dp), ResourceHelper.getDimenPixelSize(R.dimen.dimen_20dp), BitmapUtils.ScalingLogic.FIT), ResourceHelper.getDimenPixelSize(R.dimen.dimen_4dp)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    albumItemViewHolder.titleView.setText(spannableString);
                    return;
                }
                albumItemViewHolder.titleView.setText(title);
            }

            /**
             * Unlike setDataModel(null), which shows the no-data label, this hides it, so a
             * cleared list shows nothing at all.
             */
            void clearData() {
                this.dataModel = null;
                ScrollListViewHolder.this.itemView.setFocusable(false);
                ScrollListViewHolder.this.noDataLabel.setVisibility(View.GONE);
            }

            void refreshLayouts() {
                ScrollListViewHolder.this.scrollListView.getLayoutManager().setLayouts(getLayouts());
                notifyDataSetChanged();
            }

            /**
             * Rebinds a cell's text and colours, treating it as playing when its position equals
             * focusedIndex; a null holder or one of another type is ignored.
             */
            void refreshHolder(BlocksView.ViewHolder viewHolder) {
                if (viewHolder instanceof AlbumItemViewHolder) {
                    AlbumItemViewHolder albumItemViewHolder = (AlbumItemViewHolder) viewHolder;
                    updateItemState(albumItemViewHolder, albumItemViewHolder.position == ScrollListViewHolder.this.focusedIndex);
                }
            }

            @Override
            public int getCount() {
                if (this.dataModel != null) {
                    return this.dataModel.getList().size();
                }
                return 0;
            }

            @Override
            public void onBindViewHolder(AlbumItemViewHolder albumItemViewHolder, int position) {
                // Positions at or past the list end are logged and skipped, so a layout count
                // larger than the list cannot index past it.
                if (this.dataModel != null) {
                    if (position >= this.dataModel.getList().size()) {
                        LogUtils2.errorArgs(EduDetailGridAdapter.TAG, "onBindViewHolder error: i: ", position, ", size is: ", this.dataModel.getList().size());
                        return;
                    }
                    albumItemViewHolder.position = position;
                    albumItemViewHolder.data = this.dataModel.getList().get(position);
                    albumItemViewHolder.durationView.setText(formatDuration(albumItemViewHolder.data.duration));
                    // A new GifDrawable is created on every bind; a failure reading the resource
                    // is rethrown unchecked because this override cannot declare IOException.
                    try {
                        albumItemViewHolder.playingView.setBackground(new GifDrawable(EduDetailGridAdapter.this.context.getResources(), R.drawable.edu_video_play));
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                    updateItemState(albumItemViewHolder, position == ScrollListViewHolder.this.focusedIndex);
                }
            }

            @Override
            public AlbumItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LogUtils2.info(EduDetailGridAdapter.TAG, "onCreateViewHolder: " + viewType);
                View view = this.inflater.inflate(R.layout.epg_edu_detail_album_item, parent, false);
                return new AlbumItemViewHolder(view);
            }

            /**
             * A null, missing or empty list makes the row unfocusable and shows the no-data label;
             * any entries make it focusable and hide the label.
             */
            void setDataModel(EPGDataModel model) {
                this.dataModel = model;
                if (model == null || model.getList() == null || model.getList().size() == 0) {
                    ScrollListViewHolder.this.itemView.setFocusable(false);
                    ScrollListViewHolder.this.noDataLabel.setVisibility(View.VISIBLE);
                    return;
                }
                ScrollListViewHolder.this.itemView.setFocusable(true);
                ScrollListViewHolder.this.noDataLabel.setVisibility(View.GONE);
            }

            /**
             * Splits seconds into parts: 3725 gives 1 hour, 62 minus 60 = 2 minutes and 5 seconds,
             * so "1:02:05"; 125 gives "02:05" since a zero hour drops that part. Hours are never
             * padded.
             */
            String formatDuration(int seconds) {
                int hours = seconds / 3600;
                int minutes = (seconds / 60) - (hours * 60);
                int secs = seconds % 60;
                if (hours == 0) {
                    return formatNumber(minutes) + ":" + formatNumber(secs);
                }
                return hours + ":" + formatNumber(minutes) + ":" + formatNumber(secs);
            }
        }
    }

    /**
     * Holds the top row: a focusable video panel, title and description, rights deadline, VIP
     * banner, repeat and lock buttons and a tip bubble. Its buttons flip local state or forward to
     * actionListener, and the adapter keeps one reference to it in playerRow.
     */
    class PlayerItemViewHolder extends BaseDetailGridAdapter.CardViewHolder {
        /**
         * Field initialisers run after the super constructor, so itemView is already inflated when
         * these lookups happen.
         */
        private TextView videoTitle = ((TextView) this.itemView.findViewById(R.id.video_title));
        private TextView videoDesc = ((TextView) this.itemView.findViewById(R.id.video_desc));
        private RelativeLayout descPanel = ((RelativeLayout) this.itemView.findViewById(R.id.desc_panel));
        private TextView eduRightsDeadline = ((TextView) this.itemView.findViewById(R.id.edu_rights_deadline));
        private GlobalUsualFuncItem episodeRepeatButton = ((GlobalUsualFuncItem) this.itemView.findViewById(R.id.episode_repeat_button));
        private GlobalUsualFuncItem lockButton = ((GlobalUsualFuncItem) this.itemView.findViewById(R.id.lock_button));
        private ImageView vipBannerButton = ((ImageView) this.itemView.findViewById(R.id.vip_banner_button));
        private TextView tvJumpEduPage = ((TextView) this.itemView.findViewById(R.id.tv_jump_edu_page));
        private RelativeLayout vipBannerPanel = ((RelativeLayout) this.itemView.findViewById(R.id.vip_banner_panel));
        private ViewGroup tipBubblePanel = ((ViewGroup) this.itemView.findViewById(R.id.tip_bubble_panel));
        private GlobalButtonView showMoreButton = ((GlobalButtonView) this.itemView.findViewById(R.id.show_more_btn));
        FrameLayout fakeVideoPanel;

        PlayerItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater.inflate(R.layout.epg_edu_detail_player_item, parent, false));
            // The knowledge_more block pingback is sent once for each player holder created.
            BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE_EDU.getValue(), "knowledge_more");
            LogUtils2.infoArgs(EduDetailGridAdapter.TAG, "PlayerItemRow mOpenTimes: ", EduDetailGridAdapter.this.openTimes);
            if (EduDetailGridAdapter.this.openTimes <= 3) {
                showTipBubblePanel();
            } else {
                hideTipBubblePanel();
            }
            bindVipBanner();
            bindRightsDeadline();
            this.fakeVideoPanel = (FrameLayout) this.itemView.findViewById(R.id.fake_video_panel);
            this.fakeVideoPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils2.info(EduDetailGridAdapter.TAG, "PlayerItemRow mVideoPanel onClick");
                    if (EduDetailGridAdapter.this.actionListener != null) {
                        EduDetailGridAdapter.this.actionListener.onRetry();
                    }
                }
            });
            this.fakeVideoPanel.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    boolean handled = false;
                    // Consumes key-down for DPAD_LEFT and DPAD_UP, so focus cannot leave
                    // the panel to the left or up. Other keys pass through.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
                        handled = true;
                    }
                    return handled;
                }
            });
            this.fakeVideoPanel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    LogUtils2.info(EduDetailGridAdapter.TAG, "PlayerItemRow mVideoPanel onFocusChange: " + hasFocus);
                    // Gaining focus switches CardFocusHelper to version 5 and losing it sets
                    // version 2; start and end scale tags of 1.0 keep the panel from scaling when
                    // triggerFoucs runs.
                    CardFocusHelper helper = CardFocusHelper.get(EduDetailGridAdapter.this.context);
                    if (hasFocus) {
                        helper.setVersion(5);
                    }
                    view.setTag(com.bralazo.wonderland.lib.share.R.id.focus_start_scale, Float.valueOf(1.0f));
                    view.setTag(com.bralazo.wonderland.lib.share.R.id.focus_end_scale, Float.valueOf(1.0f));
                    CardFocusHelper.triggerFoucs(view, hasFocus);
                    if (!hasFocus) {
                        helper.setVersion(2);
                    }
                }
            });
            // The banner panel forwards clicks to onLoadMore, while the lock button below forwards
            // to onRefresh.
            this.vipBannerPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (EduDetailGridAdapter.this.actionListener != null) {
                        EduDetailGridAdapter.this.actionListener.onLoadMore();
                    }
                }
            });
            this.episodeRepeatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the adapter-wide flag, redraws the button text and icon, and reports
                    // the new value through onVisibility.
                    EduDetailGridAdapter.this.singleLoopEnabled = !EduDetailGridAdapter.this.singleLoopEnabled;
                    PlayerItemViewHolder.this.updateCycleButton();
                    if (EduDetailGridAdapter.this.actionListener != null) {
                        EduDetailGridAdapter.this.actionListener.onVisibility(EduDetailGridAdapter.this.singleLoopEnabled);
                    }
                }
            });
            this.lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (EduDetailGridAdapter.this.actionListener != null) {
                        EduDetailGridAdapter.this.actionListener.onRefresh();
                    }
                }
            });
            this.showMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the item set in bindData; when bindData received null the tag is
                    // null and a click opens nothing.
                    if (view.getTag() instanceof EPGData) {
                        EPGData data = (EPGData) view.getTag();
                        new VideoDesDialog(EduDetailGridAdapter.this.context, data).show();
                        BabelPingback.sendClick(PingbackUtil.PAGE_TYPE.PLAY_PAGE_EDU.getValue(), "knowledge_more", "knowledge_more");
                    }
                }
            });
            updateCycleButton();
            // Pressing right on the banner or the repeat button keeps focus where it is, and down
            // from the banner moves to the lock button.
            this.vipBannerPanel.setNextFocusRightId(this.vipBannerPanel.getId());
            this.vipBannerPanel.setNextFocusDownId(this.lockButton.getId());
            this.episodeRepeatButton.setNextFocusRightId(this.episodeRepeatButton.getId());
        }

        private void hideTipBubblePanel() {
            LogUtils2.info(EduDetailGridAdapter.TAG, "hideTipBubblePanel");
            this.tipBubblePanel.setVisibility(View.GONE);
        }

        private void showTipBubblePanel() {
            LogUtils2.info(EduDetailGridAdapter.TAG, "showTipBubblePanel");
            if (EduDetailGridAdapter.this.openTimes <= 3) {
                this.tipBubblePanel.setVisibility(View.VISIBLE);
                // Any pending hide is cancelled first, so at most one timer runs and each show
                // gets a full five seconds.
                stopAutoUpdate();
                if (EduDetailGridAdapter.this.autoUpdateTimer == null) {
                    EduDetailGridAdapter.this.autoUpdateTimer = new Timer();
                    // Hide the bubble on the main thread after five seconds.
                    EduDetailGridAdapter.this.autoUpdateTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            EduDetailGridAdapter.this.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    PlayerItemViewHolder.this.hideTipBubblePanel();
                                }
                            });
                        }
                    }, 5000);
                    return;
                }
                return;
            }
            try {
                throw new Exception();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Cancelling drops the pending hide; the field is cleared so showTipBubblePanel can
         * schedule a new timer.
         */
        private void stopAutoUpdate() {
            LogUtils2.info(EduDetailGridAdapter.TAG, "stopAutoUpdate");
            if (EduDetailGridAdapter.this.autoUpdateTimer != null) {
                EduDetailGridAdapter.this.autoUpdateTimer.cancel();
                EduDetailGridAdapter.this.autoUpdateTimer = null;
            }
        }

        /**
         * The label and icon follow singleLoopEnabled; both setLoading and the repeat button call
         * this right after changing the flag.
         */
        private void updateCycleButton() {
            if (EduDetailGridAdapter.this.singleLoopEnabled) {
                this.episodeRepeatButton.setTextAndImgSrc("已单集循环", R.drawable.select_cycle);
            } else {
                this.episodeRepeatButton.setTextAndImgSrc("单集循环", R.drawable.normal_cycle);
            }
        }

        /**
         * A null item clears only the description, leaving the previous title; otherwise the
         * description goes through cutString with 45 and "..." as arguments. The item is kept as
         * the show-more tag and row 1's title is refreshed as well.
         */
        void bindData(EPGData data) {
            if (data != null) {
                this.videoDesc.setText(DetailDataUtils.cutString(data.desc, 45, "..."));
                this.videoTitle.setText(data.shortName);
            } else {
                this.videoDesc.setText("");
            }
            this.showMoreButton.setTag(data);
            EduDetailGridAdapter.this.updateAlbumRowTitle(data);
        }

        void bindFullPlayerData(EPGData data) {
        }

        /**
         * Reads the current auth from EduAuthManager: without auth the deadline hides and the
         * description panel gets a 13dp top margin; with auth it shows the label followed by the
         * deadline as yyyy.MM.dd and uses a 30dp margin.
         */
        void bindRightsDeadline() {
            EduAuthData eduAuth = EduAuthManager.getInstance().getEduAuth();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.descPanel.getLayoutParams();
            if (eduAuth == null || !eduAuth.has_auth) {
                this.eduRightsDeadline.setVisibility(View.GONE);
                layoutParams.topMargin = ResourceHelper.getDimenPixelSize(R.dimen.dimen_13dp);
                return;
            }
            this.eduRightsDeadline.setVisibility(View.VISIBLE);
            this.eduRightsDeadline.setText(String.format("%s%s", new Object[]{EduDetailGridAdapter.this.context.getString(R.string.epg_edu_rights_deadline_info), TimeUtils.format(eduAuth.deadline, "yyyy.MM.dd")}));
            layoutParams.topMargin = ResourceHelper.getDimenPixelSize(R.dimen.dimen_30dp);
        }

        /**
         * Locked shows the locked label and icon with empty replace text; unlocked shows the timer
         * label and icon and passes iconText to setIconReplaceText.
         */
        void updateLockButton(boolean locked, String iconText) {
            if (locked) {
                this.lockButton.setTextAndImgSrc("已上锁", R.drawable.select_lock);
                this.lockButton.setIconReplaceText("");
                return;
            }
            this.lockButton.setTextAndImgSrc("定时锁屏", R.drawable.normal_lock);
            this.lockButton.setIconReplaceText(iconText);
        }

        /**
         * With auth the banner image hides and the jump text shows; without it the image is loaded
         * from the url in the VIP player params with the shared imageConfig and the params' block
         * pingback is sent. recycle calls this again, and it always ends by refreshing the
         * deadline.
         */
        void bindVipBanner() {
            if (EduAuthManager.getInstance().hasEduAuth()) {
                this.vipBannerButton.setVisibility(View.GONE);
                this.tvJumpEduPage.setVisibility(View.VISIBLE);
            } else {
                this.vipBannerButton.setVisibility(View.VISIBLE);
                this.tvJumpEduPage.setVisibility(View.GONE);
                HashMap<String, String> vipPlayerImgParams = VipPlayerImages.getVipPlayerImgParams();
                ImageLoader.getInstance().loadImage(this.vipBannerButton, vipPlayerImgParams.get("url"), EduDetailGridAdapter.imageConfig);
                BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE_EDU.getValue(), vipPlayerImgParams.get("block"));
            }
            bindRightsDeadline();
        }
    }

    /**
     * Episode cell with title, duration and playing indicator; position and data come from
     * EpgViewHolder and are set on each bind.
     */
    private static class AlbumItemViewHolder extends EpgViewHolder {
        TextView durationView;
        TextView titleView;
        View playingView;

        AlbumItemViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.epg_detail_album_item_title);
            this.durationView = (TextView) view.findViewById(R.id.epg_detail_album_item_duration);
            this.playingView = view.findViewById(R.id.epg_detail_album_item_playing);
        }
    }

    /**
     * Image span for the free tag that reserves extraWidth pixels after the image, leaving a gap
     * before the title text.
     */
    private static class FreeTagSpan extends ImageSpan {
        private final int extraWidth;

        public FreeTagSpan(Context context, Bitmap bitmap, int extraWidth) {
            super(context, bitmap);
            this.extraWidth = extraWidth;
        }

        // Centres the image vertically on the text line.
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The baseline y plus half of ascent plus descent is the text's vertical middle, since
            // ascent is negative; with ascent -30, descent 8 and a 20 pixel image, the top lands
            // at y - 11 - 10, that is y - 21.
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int height = (y + ((fontMetricsInt.descent + fontMetricsInt.ascent) / 2)) - (drawable.getBounds().height() / 2);
            canvas.save();
            canvas.translate(x, (float) height);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            // Width is the image width plus extraWidth, so the text after the span starts that
            // much further right.
            return super.getSize(paint, text, start, end, fontMetricsInt) + this.extraWidth;
        }
    }

    @Override
    public void setAlbumList(List<EPGData> list) {
        LogUtils2.info(TAG, "setVipVideoListData epgDataList.size: " + list.size());
    }

    @Override
    public void clearItems() {
        LogUtils2.info(TAG, "smallWindowRequestFocus mPlayerItemRow != null: " + (this.playerRow != null));
        if (this.playerRow != null) {
            this.playerRow.fakeVideoPanel.requestFocus();
            CardFocusHelper.triggerFoucs(this.playerRow.fakeVideoPanel, true);
        }
    }

    @Override
    public void releaseItems() {
        if (this.scrollListRow != null) {
            this.scrollListRow.refreshFocusedArrows();
        }
    }

    @Override
    public void onBindViewHolder(EpgViewHolder epgViewHolder, int position) {
        LogUtils2.info(TAG, "onBindViewHolder position: " + position + ", viewHolder: " + epgViewHolder);
        // Binding uses the same position map as getItemViewType, so the holder cast in each case
        // matches the type that created it.
        BaseDetailGridAdapter.ItemViewType itemViewType = toItemViewType(getPositionType(position));
        switch (itemViewType) {
            case ITEM_VIEW_TYPE_PLAYER:
                PlayerItemViewHolder playerItemViewHolder = (PlayerItemViewHolder) epgViewHolder;
                // bindFullPlayerData runs only for a non-null item, while bindData always runs,
                // even with null detailData.
                if (this.fullPlayerData != null) {
                    playerItemViewHolder.bindFullPlayerData(this.fullPlayerData);
                }
                playerItemViewHolder.bindData(this.detailData);
                return;
            case ITEM_VIEW_TYPE_TITLE:
                // Position 1 is the album title, captured and filled from detailData; position 3
                // is the course title with fixed text.
                if (position == 1) {
                    this.albumRowTitle = epgViewHolder;
                    updateAlbumRowTitle(this.detailData);
                    return;
                }
                ((TextView) epgViewHolder.itemView).setText("知识礼包课程");
                return;
            case ITEM_VIEW_TYPE_SCROLL_LIST:
                // Row 2 only rebinds its attached cells; its model was bound when the holder was
                // created or later through setDataModel.
                this.scrollListRow.refreshVisibleItems();
                return;
            case ITEM_VIEW_TYPE_COMMON:
                // Cards start at position 4: headerCount 3 plus the course title row. Position 4
                // maps to index 0 and, with 8 cards, position 11 to 7; the first itemsPerRow
                // cards, indices 0 to 3, are marked selected.
                int index = (position - this.headerCount) - 1;
                StandardItemViewHolder standardItemViewHolder = (StandardItemViewHolder) epgViewHolder;
                standardItemViewHolder.selected = false;
                standardItemViewHolder.data = this.courseDataList.get(index);
                ChildStandardItem childStandardItem = this.standardItems.get(index);
                if (index >= 0 && index < this.itemsPerRow) {
                    standardItemViewHolder.selected = true;
                }
                standardItemViewHolder.label = "guess_you_like";
                standardItemViewHolder.index = index;
                // The card view is sized from its built item's model width and height before
                // onBind and onShow run.
                ViewGroup.LayoutParams layoutParams = standardItemViewHolder.standardView.getLayoutParams();
                layoutParams.width = childStandardItem.getModel().getW();
                layoutParams.height = childStandardItem.getModel().getH();
                standardItemViewHolder.standardView.setLayoutParams(layoutParams);
                standardItemViewHolder.standardView.onBind(childStandardItem);
                standardItemViewHolder.standardView.onShow(childStandardItem);
                return;
            default:
                return;
        }
    }

    @Override
    public EpgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EpgViewHolder epgViewHolder;
        // viewType is the ordinal produced by getItemViewType, so values() turns it back into the
        // enum.
        BaseDetailGridAdapter.ItemViewType itemViewType = BaseDetailGridAdapter.ItemViewType.values()[viewType];
        LogUtils2.info(TAG, "onCreateViewHolder ItemViewType: " + itemViewType);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        switch (itemViewType) {
            case ITEM_VIEW_TYPE_PLAYER:
                // Stored so later setters can reach it; FOCUS_AFTER_DESCENDANTS lets the panel and
                // buttons inside take focus before the row itself.
                this.playerRow = new PlayerItemViewHolder(inflater, parent);
                epgViewHolder = this.playerRow;
                epgViewHolder.itemView.setFocusable(true);
                ((ViewGroup) epgViewHolder.itemView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE_EDU.getValue(), "qygkids_player_top");
                break;
            case ITEM_VIEW_TYPE_TITLE: {
                TextView textView = (TextView) inflater.inflate(R.layout.epg_detail_title_item, parent, false);
                // Recorded for getTitleViewHolderHeight, which returns 0 until a title holder has
                // been created.
                this.titleHeight = textView.getLayoutParams().height;
                textView.setText("");
                epgViewHolder = new EpgViewHolder(textView);
                epgViewHolder.itemView.setFocusable(false);
                break;
            }
            case ITEM_VIEW_TYPE_SCROLL_LIST:
                // Stored for later setters; parked data from setDataModel is bound once here and
                // then cleared.
                this.scrollListRow = new ScrollListViewHolder(inflater, parent);
                if (this.pendingScrollData != null) {
                    this.scrollListRow.bindDataModel(this.pendingScrollData);
                    this.pendingScrollData = null;
                }
                epgViewHolder = this.scrollListRow;
                ((ViewGroup) epgViewHolder.itemView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE_EDU.getValue(), "qygkids_player_list");
                break;
            case ITEM_VIEW_TYPE_COMMON:
                epgViewHolder = new StandardItemViewHolder(new StandardItemView(parent.getContext()));
                break;
            default:
                epgViewHolder = new EpgViewHolder(parent);
                break;
        }
        return epgViewHolder;
    }

    @Override
    public EPGDataModel getDataModel() {
        // Returns the scroll list's model, or null before that row has been created.
        if (this.scrollListRow != null) {
            return this.scrollListRow.getDataModel();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Three header rows, plus the cards and one course title row when any card exists: 8 cards
        // give 3 + 8 + 1 = 12, none gives 3.
        int count = this.headerCount;
        if (this.standardItems.size() > 0) {
            count += this.standardItems.size() + 1;
        }
        LogUtils2.debugArgs(TAG, "getCount mVideoRecItemList.size=", this.standardItems.size(), ", count=", count);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int ordinal = toItemViewType(getPositionType(position)).ordinal();
        LogUtils2.info(TAG, "getItemViewType position: " + position + ", viewType: " + ordinal);
        return ordinal;
    }

    @Override
    public int getTitleViewHolderHeight() {
        return this.titleHeight;
    }

    @Override
    public void notifyDataChanged() {
        LogUtils2.info(TAG, "hideLockButtonBubble");
        if (this.playerRow != null) {
            this.playerRow.hideTipBubblePanel();
        }
    }

    @Override
    public boolean isEmpty() {
        // Returns the single-loop flag rather than checking any data.
        return this.singleLoopEnabled;
    }

    @Override
    public boolean isHolderFocusable(BlocksView.ViewHolder viewHolder) {
        // Only the player row counts as focusable here; a null holder gives false.
        return viewHolder != null && viewHolder == this.playerRow;
    }

    @Override
    public boolean hasMore() {
        // True only when the grid and player row both exist and the grid reports the player row as
        // visible, with true passed as the second argument.
        return this.gridView != null && this.playerRow != null && this.gridView.isChildVisible(this.playerRow.itemView, true);
    }

    @Override
    public void refresh() {
        LogUtils2.info(TAG, "refreshGridViewLayout");
        // Builds layouts in grid order: three list layouts for rows 0 to 2, created once and
        // reused, then with cards one list layout for the course title and a grid layout from
        // itemsPerRow, the card count, 60 and 60.
        ArrayList layouts = new ArrayList();
        if (this.gridLayouts.size() == 0) {
            this.gridLayouts.add(createListLayout());
            this.gridLayouts.add(createListLayout());
            this.gridLayouts.add(createListLayout());
        }
        layouts.addAll(this.gridLayouts);
        if (this.standardItems.size() > 0) {
            layouts.add(createListLayout());
            layouts.add(createGridLayout(this.itemsPerRow, this.standardItems.size(), 60, 60));
        }
        this.gridView.getLayoutManager().setLayouts(layouts);
    }

    @Override
    public void recycle() {
        if (this.scrollListRow != null) {
            // Re-marks the first preVip episode and rebinds the VIP banner, which also refreshes
            // the rights deadline.
            this.scrollListRow.markVipItems();
        }
        if (this.playerRow != null) {
            this.playerRow.bindVipBanner();
        }
    }

    @Override
    public void setCurrentItem(EPGData data) {
        LogUtils2.info(TAG, "setDetailEpgData: " + data);
        // Stored even without a player row, so onBindViewHolder can apply it once the row is
        // bound.
        this.detailData = data;
        if (this.playerRow != null) {
            this.playerRow.bindData(data);
        }
    }

    @Override
    public void appendItems(List<EPGData> list) {
        LogUtils2.info(TAG, "setEduCourseData epgDataList.size: " + list.size());
        // The playing item is removed from the caller's list by qipuId and then by parentId, one
        // match each, before rows are cut.
        if (this.fullPlayerData != null) {
            filterById(list, this.fullPlayerData.qipuId);
            filterById(list, this.fullPlayerData.parentId);
        }
        // Keep only whole rows of course cards.
        this.courseDataList = list.subList(0, (list.size() / this.itemsPerRow) * this.itemsPerRow);
        // One standard item is built per kept entry in the same order, so index i is the same card
        // in both lists. With 10 entries and 4 per row, 10 / 4 * 4 = 8 remain; fewer than 4 leave
        // none and no course rows appear.
        this.standardItems = ItemInfoBuildTool.buildStandardItems(this.courseDataList, createItemStyle(), BuildConstants.PageType.DETAIL, "detail_other", BuildConstants.DataInterfaceType.RESOURCE);
        attachPingbacks(this.courseDataList, PingbackUtil.PAGE_TYPE.PLAY_PAGE_EDU.getValue(), "qygkids_player_knowledgecard");
        refresh();
        // Announces the rows after the header: with 8 cards, 12 - 3 = 9 rows, the course title
        // plus the cards, from position 3.
        notifyDataSetAdd(this.headerCount, getCount() - this.headerCount, false);
        BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE_EDU.getValue(), "qygkids_player_knowledgecard");
    }

    @Override
    public void setLoading(boolean enabled) {
        // Sets the single-loop flag directly, without calling onVisibility, then redraws the
        // repeat button.
        this.singleLoopEnabled = enabled;
        if (this.playerRow != null) {
            this.playerRow.updateCycleButton();
        }
    }

    @Override
    public void setSelectedItem(EPGData data) {
        LogUtils2.info(TAG, "setFullPlayerEpgData: " + data);
        // Stored before the rows update, because refreshPlayingFocus looks up this new item.
        this.fullPlayerData = data;
        if (this.playerRow != null) {
            this.playerRow.bindFullPlayerData(data);
        }
        if (this.scrollListRow != null) {
            this.scrollListRow.refreshPlayingFocus();
        }
    }

    @Override
    public void showTip(boolean locked, String iconText) {
        if (this.playerRow != null) {
            this.playerRow.updateLockButton(locked, iconText);
        }
    }

    @Override
    public void showEmpty() {
        LogUtils2.info(TAG, "setNeedRefresh");
        // Clearing gridLayouts makes refresh build the three header layouts again; the card lists
        // are replaced rather than cleared, so the caller's list is untouched, and the episode
        // list is emptied before refresh.
        this.gridLayouts = new ArrayList<>();
        this.gridView.getLayoutManager().setLayouts(new ArrayList());
        this.courseDataList = new ArrayList();
        this.standardItems = new ArrayList();
        notifyDataSetChanged();
        if (this.scrollListRow != null) {
            this.scrollListRow.resetAdapter();
        }
        refresh();
    }

    @Override
    public void setEventListener(BaseDetailGridAdapter.GridEventListener gridEventListener) {
        this.actionListener = gridEventListener;
    }

    @Override
    public void setAlbumId(long times) {
        // Stored as openTimes; it must be set before the player row is created to decide whether
        // the tip bubble shows.
        this.openTimes = times;
    }

    @Override
    public void setPlayerRowVisibility(int visibility) {
        // Does nothing before the player row exists; visibility takes the View constants such as
        // VISIBLE or GONE.
        if (this.playerRow != null && this.playerRow.itemView != null) {
            this.playerRow.itemView.setVisibility(visibility);
        }
    }

    @Override
    public void setDataModel(EPGDataModel model) {
        // The size is read first, so model must not be null. It binds at once when the scroll row
        // exists, otherwise it is parked for onCreateViewHolder, and a later call before then
        // replaces the parked model.
        LogUtils2.info(TAG, "setScrollListData size: " + model.getList().size());
        if (this.scrollListRow != null) {
            this.scrollListRow.bindDataModel(model);
        } else {
            this.pendingScrollData = model;
        }
    }

    @Override
    public void setSeriesList(List<EPGData> list) {
        // Only logs the list size; the list is not stored.
        LogUtils2.info(TAG, "setSuperListData epgDataList.size: " + list.size());
    }

    @Override
    public void setRecommendList(List<EPGData> list) {
        // Only logs the list size; the list is not stored.
        LogUtils2.info(TAG, "setVideoRecData epgDataList.size: " + list.size());
    }
}
