/*
 * A full-screen player menu panel with a row of tab labels. Focusing a label hides every content
 * area and shows only that label's area: the episode grid, the stream buttons, the repeat-mode
 * buttons or the timer buttons. Each focus change logs a block event, and each click logs a click
 * event and passes the choice to the PlayerCallback given to setOnFunctionListener. initView must
 * run before any other method, because it looks up the child views and creates the episode
 * adapter. The outside player then feeds state back through the setters: the playing item and
 * episode list drive grid focus, and the stream lists drive the stream buttons and the audio
 * stream passed along with a stream change.
 */
package com.bralazo.wonderland.app.epg.player.panel;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.app.epg.player.album.PlayerSelectionsAdapter;
import com.bralazo.wonderland.app.epg.player.album.CardFocusListener;
import com.bralazo.wonderland.app.epg.player.contract.PlayerCallback;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetStorage;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.player.PlayerTimeManager;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to focus on its own tab labels through onFocusChange, so the focused label decides which
 * content area is visible.
 */
public class PlayerFunctionPanel extends RelativeLayout implements View.OnFocusChangeListener {
    private static final String TAG = "PlayerFunctionPanel";

    private String pageName;
    private Context context;

    private HorizontalGridView selectionsGrid;//选集GridView
    private PlayerSelectionsAdapter episodeAdapter; //选集适配器
    private LinearLayout streamLayout;//码流按钮布局
    private LinearLayout repeatLayout;//演看模式按钮布局
    private GridLayout timingLayout;//定时关闭按钮布局
    private GlobalButtonView selectionsLabel, timeLabel, repeatOrderLabel, repeatCycleLabel, vipLabel;//标签页按钮
    private GlobalButtonView highBitStreamLabel, bitStream720pLabel, bitStream1080pLabel, bitStream4kLabel;//标签页码流按钮
    /**
     * Filled in initBitStreamLabels in the order high, 720P, 1080P, 4K. setBitStreamList walks it
     * to hide every stream button and to find the one that had focus.
     */
    private final List<GlobalButtonView> bitStreamLabels = new ArrayList<>();//码流按钮

    /**
     * setBitStreamList replaces this with the caller's list. Stream clicks search it for a
     * matching definition, so while it is empty a stream click only logs.
     */
    private List<VideoStream> videoStreams = new ArrayList<>(); //当前已缓存可用的码流
    /**
     * Set by setAudioStreamList or setChooseBitStream and may still be null when a stream click
     * passes it to onStreamChanged.
     */
    private AudioStream audioStream;
    private static final String LABEL_STREAM = "fullplayer_menu_definition";
    private static final String LABEL_REPEAT = "fullplayer_menu_order";
    private static final String LABEL_TIMING = "fullplayer_menu_screenlock";

    private PlayerCallback functionListener;

    /**
     * Updated only for non-movie items in setPlayerEpgData. The adapter uses it to find which
     * episode is playing.
     */
    private EPGData epgData;//当前播放视频数据(用于刷新选集UI播放状态)
    private EPGDataModel episodeDataModel;
    /**
     * Stays -1 while the playing item is not found in the adapter. updateEpisodeFocus and
     * setSelections move grid focus only for non-negative values.
     */
    private int currentPosition = -1;//选集列表正在播放的焦点位置

    public PlayerFunctionPanel(Context context) {
        this(context, null);
    }

    public PlayerFunctionPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerFunctionPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Never returns null: when no stream has been set, it creates an AudioStream flagged as
     * default and keeps it, so later calls and stream clicks use that same instance.
     */
    public AudioStream getCurrentAudioStream() {
        if (this.audioStream == null) {
            this.audioStream = new AudioStream();
            this.audioStream.setIsDefault(true);
        }
        return this.audioStream;
    }

    /**
     * The label and layout lookups must come before the init helpers. initTimingButtons ends in
     * refreshLockButton, which writes to timeLabel, and initRepeatViews marks the ordered mode as
     * the starting state.
     */
    public void initView(Context context, String pageName) {
        this.context = context;
        this.pageName = pageName;

        this.selectionsLabel = findViewById(R.id.label_selections);
        this.selectionsLabel.setOnFocusChangeListener(this);

        // The stream and repeat labels are not kept in fields; onFocusChange matches them by id.
        this.findViewById(R.id.label_stream).setOnFocusChangeListener(this);

        this.timeLabel = findViewById(R.id.label_time);
        this.timeLabel.setOnFocusChangeListener(this);

        this.findViewById(R.id.label_repeat).setOnFocusChangeListener(this);

        this.vipLabel = findViewById(R.id.label_vip);
        this.vipLabel.setOnFocusChangeListener(this);
        // The vip label has no branch in onFocusChange, so focusing it only hides the open content
        // area.
        this.vipLabel.setOnClickListener(vipClickListener);
        this.vipLabel.setNormalTxtColor(R.color.color_global_btn_txt_normal);

        this.streamLayout = findViewById(R.id.ll_stream);
        this.repeatLayout = findViewById(R.id.ll_repeat);
        this.timingLayout = findViewById(R.id.gl_timing);
        this.selectionsGrid = findViewById(R.id.scroll_selections);

        initBitStreamLabels();
        initSelectionsGrid();
        initRepeatViews();
        initTimingButtons();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LogUtils.i(TAG, "onFocusChange: " + view.getId() + " " + hasFocus);
        // Losing focus does nothing, so an area stays visible until another label gains focus and
        // hideContentViews clears it.
        if (hasFocus) {
            hideContentViews();
            int viewId = view.getId();
            if (viewId == R.id.label_stream) {
                this.streamLayout.setVisibility(VISIBLE);
                sendBlock(LABEL_STREAM);
            } else if (viewId == R.id.label_time) {
                this.timingLayout.setVisibility(VISIBLE);
                sendBlock(LABEL_TIMING);
            } else if (viewId == R.id.label_repeat) {
                this.repeatLayout.setVisibility(VISIBLE);
                sendBlock(LABEL_REPEAT);
            } else if (viewId == R.id.label_selections) {
                this.selectionsGrid.setVisibility(VISIBLE);
                // The adapter re-applies its layouts each time the grid is shown, so data loaded
                // while it was hidden appears.
                this.episodeAdapter.applyLayouts();
                sendBlock("fullplayer_menu_episode");
            }
        }
    }

    //===================================选集UI操作 BEGIN============================================================

    /**
     * 初始化选集列表
     */
    private void initSelectionsGrid() {
        // The adapter is bound to the grid it lays out, and later calls such as applyLayouts and
        // buildLayouts act on this same instance.
        this.episodeAdapter = new PlayerSelectionsAdapter(this.context, this.selectionsGrid);
        this.selectionsGrid.setFocusable(true);
        this.selectionsGrid.setFocusMode(0);
        int focusPlace = ResourceHelper.scaleSize(697);
        this.selectionsGrid.setFocusPlace(focusPlace, focusPlace);
        this.selectionsGrid.setFocusLoop(View.FOCUS_LEFT | View.FOCUS_RIGHT);
        this.selectionsGrid.setFocusLeaveForbidden(163);
        this.selectionsGrid.setAdapter(this.episodeAdapter);
        this.selectionsGrid.setOnItemFocusChangedListener(new CardFocusListener(null, 1.08F));
        this.selectionsGrid.setOnItemClickListener(onItemClickListener);
        // Loads more episodes when focus comes within ten items of either end of the loaded list.
        this.selectionsGrid.setOnFocusPositionChangedListener(new BlocksView.OnFocusPositionChangedListener() {
            @Override
            public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
                if (hasFocus && episodeDataModel != null) {
                    //焦点接近列表两端时加载更多选集
                    boolean isNext = position > episodeDataModel.getList().size() - 10;
                    boolean isPrevious = position < 10;
                    LogUtils.i(TAG, "onFocusPositionChanged: pos=", position, ", isNext=", isNext, ", isPrevious=",
                            isPrevious);
                    if (!isNext && !isPrevious) {
                        return;
                    }
                    // The model decides whether more items exist in that direction; when it
                    // reports none, nothing is loaded.
                    if (episodeDataModel.hasMore(isNext)) {
                        episodeDataModel.loadMore(isNext, new EPGDataModel.ILoadMoreResult() {
                            @Override
                            public void onSuccess(List<EPGData> list) {
                                episodeAdapter.applyLayouts();
                                if (!isNext) {
                                    //向前加载后保持焦点在原选集上
                                    selectionsGrid.setFocusPosition(list.size() + position);
                                }
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Stores the model and tags each episode with a click pingback whose rseat is its index. It
     * then rebuilds the grid and restores focus to the playing episode. A null model or an empty
     * list skips the tagging and setData, but the grid is still rebuilt from whatever the adapter
     * already holds.
     */
    public void setSelections(EPGDataModel episodeDataModel) {
        this.episodeDataModel = episodeDataModel;
        if (episodeDataModel != null && !CollectionUtils.isListEmpty(this.episodeDataModel.getList())) {
            int count = this.episodeDataModel.getList().size();
            for (int i = 0; i < count; i++) {
                EPGData epgData = this.episodeDataModel.getList().get(i);
                // The rseat is the zero-based index as text, so the first episode logs "0".
                epgData.pingback = createPingback(pageName, "fullplayer_menu_episode", String.valueOf(i));
            }
            this.episodeAdapter.setData(this.episodeDataModel);
        }

        this.currentPosition = this.episodeAdapter.findCurrentIndex(this.epgData);
        // The child views are cleared and the layout manager gets freshly built layouts before the
        // adapter is attached again, so the grid is rebuilt from the current data.
        this.selectionsGrid.removeAllViews();
        this.selectionsGrid.getLayoutManager().setLayouts(this.episodeAdapter.buildLayouts());
        this.selectionsGrid.setAdapter(this.episodeAdapter);
        if (this.currentPosition >= 0) {
            this.selectionsGrid.setFocusPosition(this.currentPosition);
        }
    }

    /**
     * Called after the adapter learns the new playing item. It moves the playing style and focus
     * from the old index to the new one. When either index is negative, only currentPosition is
     * updated.
     */
    void updateEpisodeFocus() {
        int oldFocus = this.currentPosition;
        this.currentPosition = this.episodeAdapter.findCurrentIndex(this.epgData);
        if (oldFocus >= 0 && this.currentPosition >= 0) {
            //对一譬如11->0这种情况，视为有刷新，进行刷新和重新setLayout操作
            int outcome = (oldFocus - this.currentPosition) - (this.episodeAdapter.getCount() - 1);
            // In the last-to-first case, all layouts are re-applied after the focus moves, instead
            // of restyling only two holders.
            if (outcome == 0) {
                this.selectionsGrid.setFocusPosition(this.currentPosition);
                this.episodeAdapter.applyLayouts();
            } else {
                //变更选集播放样式
                this.episodeAdapter.updateFocusState(this.selectionsGrid.getViewHolderByPosition(oldFocus));
                this.episodeAdapter.updateFocusState(this.selectionsGrid.getViewHolderByPosition(this.currentPosition));
                this.selectionsGrid.setFocusPosition(this.currentPosition);
            }
        }
    }

    /**
     * 选集点击事件
     */
    public BlocksView.OnItemClickListener onItemClickListener = new BlocksView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder vh) {
            // Only EpgViewHolder items react; other holder types are ignored.
            if (vh instanceof EpgViewHolder) {
                EpgViewHolder holder = (EpgViewHolder) vh;
                LogUtils.i(TAG, "onItemClick: " + (holder.data != null ? holder.data.qipuId : null));
                // The pingback comes from setSelections. The click is sent twice: once with this
                // panel's pageName and once with the rpage stored in the item.
                if (holder.data != null && holder.data.pingback != null) {
                    sendClick(holder.data.pingback.block, holder.data.pingback.rseat);
                    BabelPingback.sendClick(holder.data.pingback.rpage, holder.data.pingback.block, holder.data.pingback.rseat);
                }

                if (functionListener != null) {
                    // Passes the clicked item and its grid position to the callback, which decides
                    // whether to switch episodes.
                    functionListener.onEpgChanged(holder.data, holder.position);
                }
            }
        }
    };
    //===================================选集UI操作 END===============================================================

    //===================================码流UI操作 BEGIN============================================================

    private void initBitStreamLabels() {
        // The four stream buttons share one click listener, which tells them apart by view
        // identity.
        this.highBitStreamLabel = findViewById(R.id.bit_stream_high_label);
        this.bitStream720pLabel = findViewById(R.id.bit_stream_720p_label);
        this.bitStream1080pLabel = findViewById(R.id.bit_stream_1080p_label);
        this.bitStream4kLabel = findViewById(R.id.bit_stream_4k_label);

        this.bitStreamLabels.add(this.highBitStreamLabel);
        this.bitStreamLabels.add(this.bitStream720pLabel);
        this.bitStreamLabels.add(this.bitStream1080pLabel);
        this.bitStreamLabels.add(this.bitStream4kLabel);

        for (GlobalButtonView bitStreamLabel : bitStreamLabels) {
            bitStreamLabel.setOnClickListener(bitStreamClickListener);
        }
    }

    /**
     * 码流按钮点击
     */
    private final View.OnClickListener bitStreamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // dataType stays 0 when the view matches none of the four buttons. The numbers set
            // here must equal VideoStream.getDefinition values for the search below to match.
            int dataType = 0;
            String clarityDes = "";
            if (v == highBitStreamLabel) {
                dataType = 2;
                clarityDes = "HD";
            } else if (v == bitStream720pLabel) {
                dataType = 4;
                clarityDes = "720P";
            } else if (v == bitStream1080pLabel) {
                dataType = 5;
                clarityDes = "1080P";
            } else if (v == bitStream4kLabel) {
                dataType = 10;
                clarityDes = "4K";
            }

            String text = clarityDes;
            int type = dataType;
            // The click is logged before the search, so it is logged even when no cached stream
            // matches.
            sendClick(LABEL_STREAM, text);

            int count = videoStreams.size();
            int i = 0;
            // Forwards the first stream whose definition equals the button's type, then stops. For
            // example, with streams of definition 4 and 5, the 1080P button (type 5) forwards the
            // second. When functionListener is null, the loop runs to the end and forwards
            // nothing.
            while (true) {
                if (i < count) {
                    VideoStream videoStream = videoStreams.get(i);
                    if (type == videoStream.getDefinition()) {
                        if (functionListener != null) {
                            functionListener.onStreamChanged(videoStream, audioStream, text);
                            break;
                        }
                    }
                    i++;
                } else {
                    break;
                }
            }
        }
    };

    /**
     * Clears all four buttons and then selects the given one; a view that matches none of them
     * leaves all four unselected.
     */
    private void setBitStreamLabelSelected(View v) {
        LogUtils.i(TAG, "setBitStreamLabelSelected: view=", v);

        highBitStreamLabel.setUnSelected();
        bitStream720pLabel.setUnSelected();
        bitStream1080pLabel.setUnSelected();
        bitStream4kLabel.setUnSelected();

        if (v == highBitStreamLabel) {
            highBitStreamLabel.setSelected();
        } else if (v == bitStream720pLabel) {
            bitStream720pLabel.setSelected();
        } else if (v == bitStream1080pLabel) {
            bitStream1080pLabel.setSelected();
        } else if (v == bitStream4kLabel) {
            bitStream4kLabel.setSelected();
        }
    }

    /**
     * Maps a definition to its button. A definition outside the four cases falls back to the high
     * button.
     */
    private GlobalButtonView getBitStreamLabel(int type) {
        GlobalButtonView bitStreamLabel = highBitStreamLabel;
        switch (type) {
            case VideoStream.Definition.DEFINITION_HIGH:
                bitStreamLabel = highBitStreamLabel;
                break;
            case VideoStream.Definition.DEFINITION_720P:
                bitStreamLabel = bitStream720pLabel;
                break;
            case VideoStream.Definition.DEFINITION_1080P:
                bitStreamLabel = bitStream1080pLabel;
                break;
            case VideoStream.Definition.DEFINITION_4K:
                bitStreamLabel = bitStream4kLabel;
                break;
        }
        LogUtils.i(TAG, "getBitStreamLabel definition: " + type + ", view: " + bitStreamLabel);
        return bitStreamLabel;
    }
    //===================================码流UI操作 END===============================================================

    //===================================演看模式UI操作 BEGIN==========================================================

    /**
     * 初始化演看模式按钮
     */
    private void initRepeatViews() {
        // The two repeat buttons share one listener, which checks the view id.
        repeatOrderLabel = findViewById(R.id.repeat_order);
        repeatCycleLabel = findViewById(R.id.repeat_cycle);
        repeatOrderLabel.setOnClickListener(repeatClickListener);
        repeatCycleLabel.setOnClickListener(repeatClickListener);
        // The panel starts in ordered mode until setEpisodeRepeat(true) is called.
        setEpisodeRepeat(false);
    }

    /**
     * 演看模式点击
     */
    private final View.OnClickListener repeatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button state is updated before the callback. Single-loop passes true to
            // onPlayingChanged, and ordered play passes false.
            if (v.getId() == R.id.repeat_cycle) {
                setEpisodeRepeat(true);
                functionListener.onPlayingChanged(true);
                sendClick(LABEL_REPEAT, "loop_single");
            } else if (v.getId() == R.id.repeat_order) {
                setEpisodeRepeat(false);
                functionListener.onPlayingChanged(false);
                sendClick(LABEL_REPEAT, "loop_all");
            }
        }
    };

    /**
     * Only changes which repeat button looks selected; it neither calls the listener nor logs.
     * External code can use it to sync the panel with the player's mode.
     */
    public void setEpisodeRepeat(boolean repeat) {
        if (repeat) {//循环
            repeatOrderLabel.setUnSelected();
            repeatCycleLabel.setSelected();
        } else {//不循环
            repeatOrderLabel.setSelected();
            repeatCycleLabel.setUnSelected();
        }
    }
    //===================================演看模式UI操作 END===========================================================

    //===================================定时关闭UI操作 BEGIN==========================================================

    /**
     * 初始化定时关闭按钮
     */
    private void initTimingButtons() {
        // All eight timer buttons share one listener, which passes a time limit, an episode limit
        // or neither.
        this.findViewById(R.id.timing_close).setOnClickListener(this.timingClickListener);
        this.findViewById(R.id.timing_1_set).setOnClickListener(this.timingClickListener);
        this.findViewById(R.id.timing_2_set).setOnClickListener(this.timingClickListener);
        this.findViewById(R.id.timing_3_set).setOnClickListener(this.timingClickListener);
        this.findViewById(R.id.timing_10_min).setOnClickListener(this.timingClickListener);
        this.findViewById(R.id.timing_20_min).setOnClickListener(this.timingClickListener);
        this.findViewById(R.id.timing_30_min).setOnClickListener(this.timingClickListener);
        this.findViewById(R.id.timing_60_min).setOnClickListener(this.timingClickListener);
        // Sets the timer label's starting text from the current timer state.
        this.refreshLockButton();
    }

    /**
     * 定时关闭点击
     */
    private final View.OnClickListener timingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button's own display text is sent with the choice, so the callback receives what
            // the user saw.
            String des = ((GlobalButtonView) v).getText().toString();
            String text = "";
            if (v.getId() == R.id.timing_close) {//关闭定时
                // onProgress takes a time in seconds, then an episode count. Zero for both turns
                // the timer off, and the minute buttons pass minutes times 60, so 10 minutes is
                // 600.
                functionListener.onProgress(0, 0, des);
                text = "lock_off";
            } else if (v.getId() == R.id.timing_1_set) {//1集
                functionListener.onProgress(0, 1, des);
                text = "1episode";
            } else if (v.getId() == R.id.timing_2_set) {//2集
                functionListener.onProgress(0, 2, des);
                text = "2episodes";
            } else if (v.getId() == R.id.timing_3_set) {//3集
                functionListener.onProgress(0, 3, des);
                text = "3episodes";
            } else if (v.getId() == R.id.timing_10_min) {//10分钟
                functionListener.onProgress(10 * 60, 0, des);
                text = "10mins";
            } else if (v.getId() == R.id.timing_20_min) {//20分钟
                functionListener.onProgress(20 * 60, 0, des);
                text = "20mins";
            } else if (v.getId() == R.id.timing_30_min) {//30分钟
                functionListener.onProgress(30 * 60, 0, des);
                text = "30mins";
            } else if (v.getId() == R.id.timing_60_min) {//60分钟
                functionListener.onProgress(60 * 60, 0, des);
                text = "60mins";
            }
            // Logged after the callback. The rseat stays empty if the id matches no button.
            sendClick(LABEL_TIMING, text);

            // Marks the clicked button as selected.
            View focusedButton = PlayerFunctionPanel.this.findViewById(v.getId());
            focusedButton.setSelected(true);
        }
    };
    //===================================定时关闭UI操作 END===========================================================

    //===================================vip UI操作 BEGIN===========================================================

    /**
     * vip点击
     */
    private final View.OnClickListener vipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A vip click ends with onPlayCompleted. The logged rseat depends on whether the user
            // is logged in.
            functionListener.onPlayCompleted();
            sendClick("fullplayer_menu_buyvip", UserManager.getInstance().isLoggedIn() ? "qygkids_buyvip" : "qygkids_login");
        }
    };

    /**
     * When visible, draws a 40-unit scaled crown at the text's left with padding on both sides. If
     * the drawable cannot be loaded, the view keeps its previous icon and padding. When hidden, it
     * clears the icon and resets padding to zero.
     */
    private void updateVipLabel(TextView view, boolean visible) {
        if (visible) {
            Drawable drawable = ResourceHelper.getDrawable(R.drawable.share_ic_vip_crown);
            Rect rect = new Rect(0, 0,
                    ResourceHelper.scaleSize(40),
                    ResourceHelper.scaleSize(40));
            if (drawable != null) {
                drawable.setBounds(rect);
                view.setCompoundDrawables(drawable, null, null, null);
                view.setPadding(ResourceHelper.scaleSize(55), 0,
                        ResourceHelper.scaleSize(45), 0);
            }
        } else {
            view.setCompoundDrawables(null, null, null, null);
            view.setPadding(0, 0, 0, 0);
        }
    }
    //===================================vip UI操作 END=============================================================

    private void hideContentViews() {
        // Hides all four content areas so that at most one shows after a label gains focus.
        this.selectionsGrid.setVisibility(GONE);
        this.streamLayout.setVisibility(GONE);
        this.repeatLayout.setVisibility(GONE);
        this.timingLayout.setVisibility(GONE);
    }

    //设置播放控制-按钮(文字 & 状态)
    public void refreshLockButton() {
        boolean isLocked = PlayerTimeManager.getInstance().isEpisodeLocked() || PlayerTimeManager.getInstance().isTimeLocked();
        String text = "";
        long time = PlayerTimeManager.getInstance().getRemainedTime();
        long episode = PlayerTimeManager.getInstance().getRemainedEpisodeNum();
        if (time > 0) {
            // The time is divided by 60 and rounded up, so 61 becomes 2 and 120 becomes 2.
            text = String.format(this.getResources().getString(R.string.epg_detail_change_lock_button_text1), String.valueOf(Math.round(Math.ceil(time / 60.00))));
        } else if (episode > 0) {
            text = String.format(this.getResources().getString(R.string.epg_detail_change_lock_button_text2), String.valueOf(episode));
        }
        LogUtils.i(TAG, "setLimit: ", text);
        // The fixed label is shown when a lock is active or when neither time nor episodes remain.
        if (!isLocked && text != null && !text.isEmpty()) {
            this.timeLabel.setText(text);
        } else {
            this.timeLabel.setText("定时锁屏");
        }
    }

    /**
     * Builds the pingback attached to each episode, read back in onItemClickListener.
     */
    private Pingback createPingback(String rpage, String block, String rseat) {
        Pingback pingback = new Pingback();
        pingback.rpage = rpage;
        pingback.block = block;
        pingback.rseat = rseat;
        return pingback;
    }

    /**
     * Uses the page name stored by initView.
     */
    public void sendBlock(String block) {
        BabelPingback.sendBlock(pageName, block);
    }

    /**
     * Every click log in the panel goes through here, with the page name from initView.
     */
    public void sendClick(String label, String rseat) {
        BabelPingback.sendClick(pageName, label, rseat);
    }

    /**
     * Keeps the first stream flagged as default. If none is flagged, the previous audio stream
     * stays.
     */
    public void setAudioStreamList(List<AudioStream> audioStreamList) {
        for (AudioStream audio : audioStreamList) {
            if (audio.isDefault()) {
                this.audioStream = audio;
                break;
            }
        }
    }

    public void setOnFunctionListener(PlayerCallback listener) {
        this.functionListener = listener;
    }

    /**
     * 设置当前正在播放的视频数据
     */
    public void setPlayerEpgData(EPGData epgData) {
        // For a movie, the episode label is hidden and epgData and grid focus are left as they
        // were.
        if (BuildUtil.isMovie(epgData)) {
            //电影不显示选集
            this.selectionsLabel.setVisibility(GONE);
        } else {
            this.selectionsLabel.setVisibility(VISIBLE);
            this.epgData = epgData;
            // The adapter learns the new item first, then updateEpisodeFocus moves the playing
            // style and focus.
            this.episodeAdapter.onItemSelected(this.epgData);
            updateEpisodeFocus();
        }
    }

    /**
     * Stores the list reference and shows only the buttons for definitions it contains. Buttons
     * become INVISIBLE, so they keep their space in the row. Focus is restored to the button that
     * had it, or to the stream layout if that button is now hidden.
     */
    public void setBitStreamList(List<VideoStream> list) {
        this.videoStreams = list;
        TextView lastFocusView = null;
        for (GlobalButtonView button : this.bitStreamLabels) {
            if (button.isFocused()) {
                lastFocusView = button;
            }
            //初始化不可见
            button.setVisibility(INVISIBLE);
        }

        for (VideoStream bitStream : this.videoStreams) {
            TextView gButton = null;
            // Definitions outside the four cases are ignored, and duplicates show the same button
            // again.
            switch (bitStream.getDefinition()) {
                case VideoStream.Definition.DEFINITION_HIGH:
                    gButton = highBitStreamLabel;
                    break;
                case VideoStream.Definition.DEFINITION_720P:
                    gButton = bitStream720pLabel;
                    break;
                case VideoStream.Definition.DEFINITION_1080P:
                    gButton = bitStream1080pLabel;
                    break;
                case VideoStream.Definition.DEFINITION_4K:
                    gButton = bitStream4kLabel;
                    break;
            }

            if (gButton != null) {
                gButton.setVisibility(VISIBLE);

                // A zero control type shows the crown; any other value removes it and resets the
                // padding.
                boolean isCtrlVip = bitStream.getCtrlType() == 0; //是否畅享vip视频
                LogUtils.i(TAG, "setCrownIconVisible: bitStream=", bitStream, ", showCrown=", isCtrlVip);
                updateVipLabel(gButton, isCtrlVip);
            }
        }

        // Focus is restored only when a stream button had focus before the refresh.
        if (lastFocusView != null) {
            //获取焦点
            if (lastFocusView.getVisibility() == VISIBLE) {
                lastFocusView.requestFocus();
            } else {
                streamLayout.requestFocus();
            }
        }
    }

    /**
     * 设置已选择码流
     */
    public void setChooseBitStream(BitStream bitStream) {
        LogUtils.i(TAG, "setChooseBitStream: " + bitStream);
        if (bitStream != null && bitStream.getVideoStream() != null) {
            VideoStream videoStream = bitStream.getVideoStream();
            GlobalButtonView button = getBitStreamLabel(videoStream.getDefinition());
            if (button != null) {
                setBitStreamLabelSelected(button);
            }

            if (bitStream.getAudioStream() != null) {
                this.audioStream = bitStream.getAudioStream();
            }

            int currentVideoStreamType = videoStream.getDefinition();
            PlaySetStorage.setCurrentVideoStream(currentVideoStreamType);
            LogUtils.i(TAG, "setChooseBitStream videoStreamType: " + currentVideoStreamType);
        }
    }
}
