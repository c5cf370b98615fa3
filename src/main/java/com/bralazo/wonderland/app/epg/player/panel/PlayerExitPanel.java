/*
 * A RelativeLayout holding two vertical grids: the left lists IPs and the right lists the albums
 * of the focused IP. Focusing an IP records its id, then fills the album grid from a cache keyed
 * by that id or asks the PlayerExitListener to load the albums. Those come back through
 * setIpAlbumData and are dropped unless they still match the focused id. If the IP grid is
 * scrolling when focus lands, the load waits until scrolling stops. initView must run before the
 * other methods, since it finds both grids and creates their adapters; items get pingbacks before
 * display, which are sent on focus and click.
 */
package com.bralazo.wonderland.app.epg.player.panel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.VerticalGridView;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.app.epg.player.album.AlbumFocusListener;
import com.bralazo.wonderland.app.epg.player.album.CardFocusListener;
import com.bralazo.wonderland.app.epg.player.album.PlayerExitAlbumAdapter;
import com.bralazo.wonderland.app.epg.player.album.PlayerExitIpAdapter;
import com.bralazo.wonderland.app.epg.player.contract.PlayerExitListener;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerExitPanel extends RelativeLayout {

    private static final String TAG = "PlayerExitPanel";

    private Context context;

    private PlayerExitIpAdapter ipAdapter;
    private PlayerExitAlbumAdapter resultAdapter;

    private PlayerExitListener exitListener;

    private String pageName;

    /**
     * While false, item focus changes are ignored; show() sets it and hide() clears it.
     */
    private boolean visible;
    /**
     * While true, focus jumps to the current IP and then to the current album; setIpAlbumData
     * clears it after the first album list with a marked album, so later lists start at their
     * first item.
     */
    private boolean firstShow;

    private VerticalGridView ipListView;
    private VerticalGridView resultListView;

    /**
     * Set, together with pendingHolder, when focus lands during a scroll; onScrollStop replays
     * pendingHolder, and the load path in setIpFocusChange clears both.
     */
    private boolean scrollPending = false;
    private EpgViewHolder pendingHolder;

    /**
     * Focused IP's qipuId as a string, used as the cache key and as the filter for album
     * responses; clearAllData resets it to "".
     */
    private String currentQipuId = "";
    /**
     * rseat of the focused IP's pingback, used to build the album block name, e.g. IP2 gives
     * recommend_IP2.
     */
    private String currentRseat = "";
    /**
     * Album lists keyed by IP id; only fresh loads are stored here, and cache hits are read back
     * from it.
     */
    private Map<String, List<EPGData>> ipAlbumCache = new HashMap<String, List<EPGData>>();
    /**
     * Copy of the last fresh IP list, replayed by show() and checked by checkIpDataIsEmpty.
     */
    private List<EPGData> ipList = new ArrayList<>();

    /**退出面板item点击*/
    private final BlocksView.OnItemClickListener itemClickListener = new BlocksView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
            // Acts only for an EpgViewHolder with data and only once a listener is set; the click
            // pingback is sent and stored as common params before the play or reselect call.
            if (holder instanceof EpgViewHolder) {
                EpgViewHolder epgViewHolder = (EpgViewHolder) holder;
                LogUtils2.info(TAG, "PlayerExitPanel onItemClick: "
                        + (epgViewHolder.data != null ? epgViewHolder.data.qipuId : null));
                if (epgViewHolder.data != null && exitListener != null) {
                    if (epgViewHolder.data.pingback != null) {
                        sendClick(epgViewHolder.data.pingback.block, epgViewHolder.data.pingback.rseat);
                        BabelPingback.setCommonParams(epgViewHolder.data.pingback.rpage,
                            epgViewHolder.data.pingback.block, epgViewHolder.data.pingback.rseat);
                    }
                    // current_album of "1" marks the album already playing, which goes to
                    // onCurrentAlbumClick instead of playEpg. Null kvPairs go to playEpg.
                    if (epgViewHolder.data.kvPairs != null
                            && StringUtils2.isEqual(String.valueOf(epgViewHolder.data.kvPairs.current_album), "1")) {
                        exitListener.onCurrentAlbumClick();
                    } else {
                        exitListener.playEpg(epgViewHolder.data, epgViewHolder.position);
                    }
                }
            }
        }
    };

    private Pingback createPingback(String rpage, String block, String rseat) {
        Pingback pingback = new Pingback();
        pingback.rpage = rpage;
        pingback.block = block;
        pingback.rseat = rseat;
        return pingback;
    }

    /**退出面板item焦点改变*/
    private final BlocksView.OnItemFocusChangedListener itemFocusListener = new BlocksView.OnItemFocusChangedListener() {
        @Override
        public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder itemHolder, boolean hasFocus) {
            LogUtils2.info(TAG, "ipOnItemFocusChangedListener onItemFocusChanged: " + hasFocus);
            // Only focus gained on an EpgViewHolder while the panel is visible counts; focus loss
            // and focus while hidden return early.
            if (!(itemHolder instanceof EpgViewHolder) || !hasFocus || !visible) {
                return;
            }

            if (((EpgViewHolder) itemHolder).data == null) {
                return;
            }

            LogUtils2.info(TAG, "ipOnItemFocusChangedListener onItemFocusChanged: "
                    + ((EpgViewHolder) itemHolder).data.qipuId);
            // Stored as a string, so the special ids -1 and -2 become "-1" and "-2", which
            // setIpAlbumData matches when naming album blocks.
            currentQipuId = String.valueOf(((EpgViewHolder) itemHolder).data.qipuId);
            if (((EpgViewHolder) itemHolder).data != null
                    && ((EpgViewHolder) itemHolder).data.pingback != null) {
                sendClick(((EpgViewHolder) itemHolder).data.pingback.block,
                    ((EpgViewHolder) itemHolder).data.pingback.rseat);
                currentRseat = ((EpgViewHolder) itemHolder).data.pingback.rseat;
            }
            // During a scroll only the latest holder is kept, so moving quickly past several IPs
            // loads only the one the grid stops on.
            if (!ipListView.isScrolling()) {
                setIpFocusChange((EpgViewHolder) itemHolder);
            } else {
                LogUtils2.info(TAG, "onItemFocusChanged: mIpListView.isScrolling");
                scrollPending = true;
                pendingHolder = (EpgViewHolder) itemHolder;
            }
        }
    };

    public PlayerExitPanel(Context context) {
        this(context, null);
    }

    public PlayerExitPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerExitPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Finds list_exit_ip and list_exit_ip_result among this view's children, so they must already
     * be in the layout; setting firstShow and visible makes the first data jump to the current IP
     * and album.
     */
    public void initView(Context context, String pageName) {
        this.context = context;
        this.pageName = pageName;
        firstShow = true;
        visible = true;
        ipListView = findViewById(R.id.list_exit_ip);
        resultListView = findViewById(R.id.list_exit_ip_result);
        ipAdapter = new PlayerExitIpAdapter(this.context, ipListView);
        ipListView.setFocusable(true);
        ipListView.setFocusMode(0);
        ipListView.setFocusLoop(View.FOCUS_UP | View.FOCUS_DOWN);
        ipListView.setFocusLeaveForbidden(83);
        ipListView.setAdapter(ipAdapter);
        ipListView.setOnItemFocusChangedListener(new AlbumFocusListener(itemFocusListener, 1.08F));
        ipListView.setOnScrollListener(new BlocksView.OnScrollListener() {
            @Override
            public void onScrollStop(ViewGroup parent) {
                super.onScrollStop(parent);
                // Replays the focus that itemFocusListener deferred while the grid was scrolling.
                if (scrollPending && pendingHolder != null) {
                    setIpFocusChange(pendingHolder);
                }
            }
        });

        resultAdapter = new PlayerExitAlbumAdapter(this.context, resultListView);
        resultListView.setFocusable(true);
        resultListView.setFocusMode(0);
        resultListView.setFocusLoop(View.FOCUS_UP | View.FOCUS_DOWN);
        resultListView.setFocusLeaveForbidden(83);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemFocusChangedListener(new CardFocusListener(null, 1.08F));
        // Only the album grid takes clicks; the IP grid acts on focus, and centre on it is turned
        // into a move to the album grid in dispatchKeyEvent.
        resultListView.setOnItemClickListener(itemClickListener);

    }

    /**
     * Works from currentQipuId rather than the holder's id; both are set together in
     * itemFocusListener. On a cache miss the albums arrive later through the listener calling
     * setIpAlbumData(List, String).
     */
    private void setIpFocusChange(EpgViewHolder epgViewHolder) {
        // 有缓存时直接使用缓存的剧集数据
        if (ipAlbumCache != null && ipAlbumCache.containsKey(currentQipuId)) {
            LogUtils2.info(TAG, "ipOnItemFocusChangedListener onItemFocusChanged: containsKey " + currentQipuId);
            clearAlbumData();
            setIpAlbumData(ipAlbumCache.get(currentQipuId), currentQipuId, true);
        } else {
            if (exitListener != null) {
                exitListener.loadIpAlbum(epgViewHolder.data);
            }
            scrollPending = false;
            pendingHolder = null;
        }
    }

    public void setOnExitListener(PlayerExitListener exitListener) {
        this.exitListener = exitListener;
    }

    /**
     * Only with a stored IP list: it re-arms firstShow, scrolls to the top and passes isCache
     * true, so ipList and the adapter items stay as they are and only the focus moves to the
     * current IP.
     */
    public void show() {
        LogUtils2.info(TAG, "show");
        visible = true;
        if (!com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(ipList)) {
            firstShow = true;
            ipListView.scrollToTop();
            setIpListData(ipList, true);
        }
    }

    /**
     * With visible false, focus changes after the panel is hidden trigger no album loads.
     */
    public void hide() {
        LogUtils2.info(TAG, "hide");
        visible = false;
        clearFocus();
    }

    /**
     * IP推荐数据显示
     */
    public void setIpListData(List<EPGData> recommendList) {
        if (!com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(recommendList)) {
            String block = null;
            // Each IP gets block fullplayer_recommend and an rseat picked by qipuId: -1 gives
            // favor, -2 gives current, otherwise IP plus its index, so a third item with qipuId
            // 123 gets IP2. The items are changed in place.
            for (int i = 0; i < recommendList.size(); i++) {
                if (recommendList.get(i).qipuId == -1) {
                    block = "favor";
                } else if (recommendList.get(i).qipuId == -2) {
                    block = "current";
                } else {
                    block = "IP" + i;
                }
                recommendList.get(i).pingback = createPingback(pageName, "fullplayer_recommend", block);
            }
            setIpListData(recommendList, false);
        }
    }

    /**
     * With isCache false the list is a fresh one: it is copied into ipList and given to the
     * adapter only while the adapter is empty, so a later fresh list updates ipList but not the
     * grid. Either way focus moves to the current IP only while firstShow is true.
     */
    public void setIpListData(List<EPGData> recommendList, boolean isCache) {
        if (!isCache) {
            ipList = new ArrayList<>(recommendList);
        }

        if (!isCache && ipAdapter.getCount() == 0) {
            ipAdapter.setItems(recommendList);
        }
        if (!com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(recommendList)) {
            int selectCurrentAlbum = findCurrentIpIndex(recommendList);
            LogUtils2.info(TAG, "setIpListData selectCurrentAlbum: " + selectCurrentAlbum);
            if (firstShow && selectCurrentAlbum >= 0) {
                ipListView.setFocusPosition(selectCurrentAlbum);
            }
        }
    }

    /**
     * 找出IP列表中标记为当前IP的位置
     */
    private int findCurrentIpIndex(List<EPGData> recommendList) {
        // Returns the first index whose kvPairs.current_album_ip is "1", or -1 when none is
        // marked; null items and items without kvPairs are skipped.
        int itemSize = recommendList.size();
        for (int i = 0; i < itemSize; i++) {
            EPGData item = recommendList.get(i);
            if (item == null || item.kvPairs == null) {
                continue;
            }
            if (StringUtils2.isEqual(item.kvPairs.current_album_ip, "1")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan on kvPairs.current_album; a list whose only marked album sits at index 2 returns
     * 2, and an unmarked list returns -1.
     */
    private int findCurrentAlbumIndex(List<EPGData> recommendList) {
        int itemSize = recommendList.size();
        for (int i = 0; i < itemSize; i++) {
            EPGData item = recommendList.get(i);
            if (item == null || item.kvPairs == null) {
                continue;
            }
            if (StringUtils2.isEqual(item.kvPairs.current_album, "1")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reports on the stored ipList, not on the adapter's items.
     */
    public boolean checkIpDataIsEmpty() {
       return com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(ipList);
    }

    public void clearAlbumData() {
        resultAdapter.clearItems();
    }

    /**
     * ipList and firstShow are kept, so checkIpDataIsEmpty still reports on the last fresh list.
     */
    public void clearAllData() {
        clearAlbumData();
        ipAdapter.clearItems();
        currentQipuId = "";
        ipAlbumCache.clear();
    }

    /**
     * albumData must be non-null, since size() is read before any empty check. The block follows
     * the focused IP, not parentId: recommend_favor for "-1", recommend_current for "-2",
     * otherwise recommend_ plus currentRseat. Each album's rseat is its index.
     */
    public void setIpAlbumData(List<EPGData> albumData, String parentId) {
        String block = null;
        for (int i = 0; i < albumData.size(); i++) {
            if (StringUtils2.isEqual(currentQipuId, "-1")) {
                block = "recommend_favor";
            } else if (StringUtils2.isEqual(currentQipuId, "-2")) {
                block = "recommend_current";
            } else {
                block = "recommend_" + currentRseat;
            }
            albumData.get(i).pingback =
                    createPingback(pageName, block, String.valueOf(i));
        }
        setIpAlbumData(albumData, parentId, false);
    }

    public void setIpAlbumData(List<EPGData> albumData, String parentId, boolean isCache) {
        // A list for an IP the user has already moved past is dropped here, so it is neither shown
        // nor cached.
        if (com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(albumData) || !StringUtils2.isEqual(parentId, currentQipuId)) {
            return;
        }
        resultAdapter.setItems(albumData);
        if (!isCache) {
            if (ipAlbumCache == null) {
                ipAlbumCache = new ConcurrentHashMap<String, List<EPGData>>();
            }
            ipAlbumCache.put(parentId, albumData);
        }
        int selectCurrentAlbum = findCurrentAlbumIndex(albumData);
        LogUtils2.info(TAG, "setIpAlbumData: " + selectCurrentAlbum);
        // Only the first list after showing that marks a current album takes focus there, e.g. a
        // mark at index 2 focuses 2 and ends firstShow; any other list sets focus position 0
        // without requesting focus.
        if (firstShow && selectCurrentAlbum >= 0) {
            resultListView.requestFocus();
            resultListView.setFocusPosition(selectCurrentAlbum);
            firstShow = false;
        } else {
            resultListView.setFocusPosition(0);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events act. Every key except back reports user activity, and centre on the
        // IP grid moves focus to the album grid and consumes the event.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK && exitListener != null) {
                exitListener.onUserKeyEvent();
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && ipListView.hasFocus()) {
                resultListView.requestFocus();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only logs the parent id; no panel state changes.
     */
    public void setPlayerEpgData(EPGData playerEpgData) {
        if (playerEpgData != null) {
            LogUtils2.info(TAG, "setPlayerEpgData playerEpgData.parentId: " + playerEpgData.parentId);
        }
    }

    /**
     * Uses the pageName that initView set.
     */
    public void sendClick(String block, String rseat) {
        BabelPingback.sendClick(pageName, block, rseat);
    }
}
