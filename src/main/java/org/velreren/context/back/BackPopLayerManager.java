/*
 * Shows a floating "back to the calling app" button over this app's activities when an activity is
 * started with a data URI that carries content, deeplink or action, package and sid parameters.
 * The lifecycle observer passes each new activity's intent to storeBackPopInfo, which fills the
 * shared BackPopupInfo; setSourceId and setPackageName then call prepare, which parses a JSON
 * array of per-app configs on a background job and merges the matching entry through
 * updateBackPopInfo. Show and dismiss requests go through a main-looper Handler, so the popup
 * window is only built and changed on the UI thread. The main process signals a content URI that
 * plugin processes watch to reread the info, and position changes and closes are broadcast so
 * every process that called registerObserver updates or closes its own layer.
 */
package org.velreren.context.back;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.screen.ScreenUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.io.sp.SPBigStringFileFactory;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.adapter.ContextProviderMgr;
import org.velreren.context.error.ErrorHandler;
import org.velreren.context.provider.QyContextProvider;

/**
 * Single shared instance; its fields are read and written by the lifecycle observer, the broadcast
 * receiver, the main-thread handler and the background config job.
 */
public class BackPopLayerManager {

    //显示返回悬浮按钮的场景
    //播放器页
    public static final String BIZ_PLAYER_TAG = "Player";
    //首页
    public static final String BIZ_HOME_TAG = "Home";
    //热点
    public static final String BIZ_HOTSPOT_TAG = "Hotspot";
    //Web页
    public static final String BIZ_WEBVIEW_TAG = "Webview";
    /**
     * Handler message codes; SHOW and POP_INFO_UPDATE both rerun showBackPopupWindowIfNeed when an
     * anchor is set, DISMISS removes the window.
     */
    private static final int MSG_SHOW_BACK_LAYER = 0x1;
    private static final int MSG_DISMISS_BACK_LAYER = 0x2;
    private static final int MSG_POP_INFO_UPDATE = 0x3;
    private static final String TAG = "BackPopLayerManager";
    /**
     * Minimum leftward raw distance, in pixels, of a fling that closes the layer when slide-close
     * is on; a fling 120 px left and 20 px down closes it, one 80 px left does not.
     */
    private static final int MAX_FLIP_DIS = 100;
    /**
     * Preference key that records that the one-time slide guide has been shown; read and set in
     * showSlideGuideIfNeed.
     */
    private static final String SLIDE_GUIDE_SHOWED = "slide_guide_show";
    /**
     * Key in SPBigStringFileFactory under which loadJsonConfig looks for the remote JSON array of
     * app configs.
     */
    public static final String THIRD_APP_JSON_KEY = "third_app_float_json";
    /**
     * Preference key holding the base resource directory; prepare passes its value through
     * fixResourceDir into mResDir.
     */
    public static final String THIRD_APP_RES_DIR = "third_app_res_dir";
    /**
     * Name of the config file that getLegacyConfig looks for inside mResDir.
     */
    private static final String THIRD_APP_CONFIG_JSON = "third_app_config";
    private static BackPopLayerManager sInstance;
    /**
     * Built-in JSON array of app entries that getLegacyConfig returns whenever no usable config is
     * found on disk; each entry uses the same keys that loadJsonConfig parses.
     */
    private static final String LOCAL_JSON_CONFIG = "[{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img0.cdn.example\\/common\\/lego\\/20180727\\/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"0\"},{\"content\":\"返回vivo\",\"sid\":\"m16vpomd\",\"display_page\":\"1\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img2.cdn.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img2.cdn.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.webp\"},{\"content\":\"好看视频\",\"sid\":\"upo2v0gw\",\"display_page\":\"1\",\"package\":\"com.baidu.haokan\",\"bundle_id\":\"com.baidu.haokan\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http:\\/\\/img3.cdn.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.png\",\"sid\":\"Ud8EhFwf\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox.lite\",\"bundle_id\":\"com.baidu.BaiduMobileInfo\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img3.cdn.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.webp\"}]";
    /**
     * Shared description of the layer: written by intent parsing, config matching, drag handling
     * and position broadcasts, and read when the window is built.
     */
    private BackPopupInfo mBackPopupInfo;
    private GestureDetector mGestureDetector;
    private View mAnchorView;//用来显示BackPopupWindow的锚定view, BackPopupWindow通过关联这个view显示
    private BackPopupWindow mBackPopupWindow;//展示BackPopupInfo的浮层
    private IEventListener mEventListener;
    private String mPackageName; //上层应用的packageName
    private String mSourceId; //上游传递来的来源id  优先根据sid定位app配置
    /**
     * Stays true until a config has been parsed from the remote key; loadJsonConfig stores its
     * "local" flag here, so a parse of fallback data keeps it true and lets tryReLoadJson try the
     * remote key again later.
     */
    private boolean mNeedLoadJson = true;
    /**
     * Set by prepare; tryReLoadJson does nothing until it is true.
     */
    private boolean mPrepareRequest = false;
    /**
     * Set true in dismissBackPopupWindowIfNeed and back to false each time the window is shown.
     */
    private boolean isPopWindowsHasShowed = false;//返回悬浮框是否被关闭
    /**
     * Recomputed from mBackPopupInfo.hasAction() in storeBackPopInfo and obtainBackPopInfo;
     * showBackPopLayer(Activity, String) returns early while it is false.
     */
    private boolean mAllowShow = false;//是否允许展示
    private String mLaunchPage = "";//记录当前显示的Activity
    private String mLaunchTag = "";//记录当前显示返回浮层时候的业务
    /**
     * Filled by prepare; lookups of logo and background files are resolved relative to it.
     */
    private String mResDir;//资源目录
    /**
     * Receives the three actions registered in registerObserver; going to background and a close
     * broadcast both run closeLayer, a position broadcast copies the new offsets into
     * mBackPopupInfo.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("org.velreren.video.action.ENTER_BACKGROUND".equals(intent.getAction())) {//appBackground
                closeLayer();
            } else if (ACTION_LAYER_POSITION_CHANGED.equals(intent.getAction())) {//通知位置变化
                int x = intent.getIntExtra("offsetX", 0);
                // When the sender left out offsetY, one fifth of the screen height is used, for
                // example 400 on a 2000 px high screen.
                int y = intent.getIntExtra("offsetY", ScreenUtils.getScreenHeight(context) / 5);
                // Only the stored offsets change here; a visible window picks them up the next
                // time it is shown.
                mBackPopupInfo.mOffsetX = x;
                mBackPopupInfo.setOffsetY(y);
            } else if (ACTION_LAYER_CLOSED.equals(intent.getAction())) {//通知关闭浮层
                closeLayer();
            }
        }
    };
    /**
     * Bound to the main looper so callers on any thread, such as updateBackPopInfo on the
     * background job, get their window work done on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_BACK_LAYER:
                    DebugLog.v(TAG, "receive MSG_SHOW_BACK_LAYER");
                    // The anchor may have been cleared by a dismiss or release after the message
                    // was sent; the show is then skipped.
                    if (mAnchorView != null) {
                        showBackPopupWindowIfNeed();
                    }
                    break;
                case MSG_DISMISS_BACK_LAYER:
                    DebugLog.v(TAG, "receive MSG_DISMISS_BACK_LAYER");
                    dismissBackPopupWindowIfNeed();
                    break;
                // A config update only redraws the layer while an anchor is set, so it does not
                // bring back a dismissed layer.
                case MSG_POP_INFO_UPDATE:
                    DebugLog.v(TAG, "receive MSG_POP_INFO_UPDATE");
                    if (mAnchorView != null) {
                        showBackPopupWindowIfNeed();
                    }
                    break;
            }
        }
    };
    /**
     * Broadcast actions sent by notifyLayerPositionChanged and closeLayerAndNotify; mReceiver in
     * every registered process, including the sender's, receives them.
     */
    private static final String ACTION_LAYER_POSITION_CHANGED = "action_layer_position_changed";
    private static final String ACTION_LAYER_CLOSED = "action_layer_closed";
    /**
     * Each config is stored under its sid and again under its package name; the concurrent map
     * lets the background parse and main-thread lookups run side by side.
     */
    private Map<String, BackToAppConfig> mAppConfigs;
    private PopLayerObserver mObserver;

    /**
     * One element of the config array; loadJsonConfig creates it and updateBackPopInfo copies its
     * values into mBackPopupInfo.
     */
    private class BackToAppConfig {
        //sourceId来源id
        String sourceId;
        //packageName packageName
        String packageName;
        //background 自定义背景（默认为系统默认的背景）
        String background;
        //logo
        String logo;
        //content 浮层的文案
        String content;
        //是否显示slideCloseGuide
        boolean showSlideClose = true;
        //是否显示关闭按钮
        boolean showCloseBtn = false;
        //全局还是页面
        boolean displayAllPage = false;
        //回流后的推荐参数
        String fsid;
    }

    /**
     * Host callbacks; release clears the listener, so it must be set again after the layer is
     * closed.
     */
    public interface IEventListener {
        void onBackClick(View v);
        void onCloseClick(View v);
        void onShow();
        void onDismiss();
    }

    /**
     * Only the X offset is initialised here; the Y offset keeps whatever BackPopupInfo starts with
     * until a drag, broadcast or release sets it.
     */
    private BackPopLayerManager() {
        mBackPopupInfo = new BackPopupInfo();
        mBackPopupInfo.mOffsetX = 0;
        mAppConfigs = new ConcurrentHashMap<>();
        mObserver = new PopLayerObserver();
    }

    /**
     * Call once per process with the Application: it hooks activity lifecycle callbacks, the
     * plugin-process content observer and the broadcast receiver, and none of these are
     * unregistered here.
     */
    public void registerObserver(Application app) {
        ContextProviderMgr.registerActivityCallbacks(app, mObserver);
        //插件进程,需注册返回键所需数据监听
        if (QyContext.isPluginProcess(app)) {
            registerBackObserver(app);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.velreren.video.action.ENTER_BACKGROUND");
        filter.addAction(ACTION_LAYER_POSITION_CHANGED);
        filter.addAction(ACTION_LAYER_CLOSED);
        app.registerReceiver(mReceiver, filter);
    }

    /**
     * Drives the layer from activity lifecycle events: parses launch intents on creation and, for
     * app-wide layers, shows on resume and hides on pause.
     */
    private class PopLayerObserver implements Application.ActivityLifecycleCallbacks {

        /**
         * Ensures a plugin process fetches the main process's info only once, on the first
         * activity it creates.
         */
        private boolean queryPopupInfo = false;

        /**
         * Only app-wide layers are shown and hidden here; page-scoped layers depend on the host
         * calling showBackPopLayer.
         */
        private boolean shouldDisplay() {
            return mBackPopupInfo.mDisplayAll;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            DebugLog.v(TAG, "onActivityCreated");
            // Every created activity's intent is parsed; intents without data are ignored by
            // storeBackPopInfo.
            storeBackPopInfo(activity, activity.getIntent());

            // Gives a config load that found only fallback data a second chance once the remote
            // key may have been filled.
            tryReLoadJson(activity);

            if (!queryPopupInfo && QyContext.isPluginProcess(activity)) {
                obtainBackPopInfo(activity);
                queryPopupInfo = true;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            DebugLog.v(TAG, "onActivityResumed");
            if (shouldDisplay()) {
                // The empty launch page is not checked, because mDisplayAll makes showBackPopLayer
                // skip the page comparison.
                showBackPopLayer(activity, "");
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {
            DebugLog.v(TAG, "onActivityPaused");
            if (shouldDisplay()) {
                // Uses the global form because the plain dismissBackPopLayer refuses to hide an
                // app-wide layer.
                dismissBackPopLayerGlobal();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static BackPopLayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new BackPopLayerManager();
        }
        return sInstance;
    }

    public BackPopupInfo getBackPopupInfo() {
        return mBackPopupInfo;
    }

    /**
     * 提前准备数据
     * @param context
     */
    public void prepare(final Context context) {
        // Marks that data was requested, which later enables tryReLoadJson, and resolves the
        // resource directory before any config lookup uses it.
        mPrepareRequest = true;
        String resDir = SharedPreferencesFactory.get(context, THIRD_APP_RES_DIR, "");
        mResDir = fixResourceDir(resDir);
        DebugLog.v(TAG, "prepare data, res dir=", mResDir);

        // Configs not yet parsed from the remote key: parse on a background job with fallback
        // allowed; otherwise the parsed map is matched against the current ids right away on this
        // thread.
        if (mNeedLoadJson) {
            ContextProviderMgr.postJob(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadJsonConfig(context, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, TAG);
        } else {
            updateBackPopInfo();
        }
    }

    /**
     * 如果内置的是legacy数据, 这个时候待fusion请求完成的时候, 就需要重新再load一次
     * @param appContext
     */
    private void tryReLoadJson(final Context appContext) {
        // Runs only after prepare and while the remote config is still missing; it passes false,
        // so an empty remote key returns early and the fallback configs already loaded are kept.
        if (mPrepareRequest && mNeedLoadJson) {
            DebugLog.v(TAG, "try reload data from fusion switch: ");

            ContextProviderMgr.postJob(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadJsonConfig(appContext, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Fallback chain: a missing directory, a missing config file, an empty file, or a file that is
     * not a JSON object with a non-empty "back_3rdapp" string all yield the built-in array; a file
     * holding a bare JSON array fails to parse as an object and also yields it.
     */
    private String getLegacyConfig() {
        DebugLog.v(TAG, "json from fusion switch is empty, load from old local data");
        File file = new File(mResDir);
        if (!file.exists() || !file.isDirectory()) {
            DebugLog.v(TAG, "res dir not exist or not a directory, ", file);
            return LOCAL_JSON_CONFIG;
        } else {
            file = new File(file, THIRD_APP_CONFIG_JSON);
            if (!file.exists() || !file.isFile()) {
                DebugLog.v(TAG, "json file not exist or not a file");
                return LOCAL_JSON_CONFIG;
            } else {
                //try to load json config
                String jsonStr = FileUtils.fileToString(file.getAbsolutePath());
                if (TextUtils.isEmpty(jsonStr)) {
                    DebugLog.v(TAG, "json config is empty, just return");
                    return LOCAL_JSON_CONFIG;
                } else {
                    //maybe it is fusion data
                    String jsonConfig = null;
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        jsonConfig = jsonObject.optString("back_3rdapp");
                    } catch (JSONException e) {
                        //ignore
                    }
                    if (TextUtils.isEmpty(jsonConfig)) {
                        return LOCAL_JSON_CONFIG;
                    } else {
                        jsonStr = jsonConfig;
                    }
                }
                return jsonStr;
            }
        }
    }

    /**
     * 解析json配置
     *
     * @throws JSONException
     */
    private synchronized void loadJsonConfig(final Context appContext, boolean legacyRequest) throws JSONException {
        // Synchronized so the prepare job and a reload job cannot interleave the clear and put
        // steps below; once the remote config has been parsed every later call returns here.
        if (!mNeedLoadJson) {
            DebugLog.v(TAG, "No need to loadJsonConfig");
            return;
        }
        // Read synchronously, which is why callers run this method on a background job.
        String jsonStr = SPBigStringFileFactory.getInstance(appContext).getKeySync(THIRD_APP_JSON_KEY, "");
        boolean local = true;

        // An empty remote key without a fallback request leaves jsonStr empty, so the method
        // returns below without touching the current configs.
        if (TextUtils.isEmpty(jsonStr)) {
            //try to ensure legacy request
            if (legacyRequest) {
                //check json config
                DebugLog.v(TAG, "json from fusion switch is empty, use local json config");
                jsonStr = getLegacyConfig();
                local = true;
            }
        } else {
            // A remote parse sets mNeedLoadJson to false below, which stops all further loads.
            local = false;
        }

        if (TextUtils.isEmpty(jsonStr)) {
            DebugLog.v(TAG, "json str is empty......");
            return;
        }

        // A malformed array throws before the map is cleared, so the old configs stay; the
        // exception reaches the caller's catch.
        JSONArray jArray = new JSONArray(jsonStr);
        DebugLog.v(TAG, "parse json data start......");
        // Cleared before refilling so that entries missing from the new config do not survive.
        mAppConfigs.clear();
        for (int i = 0; i < jArray.length(); i++) {
            // Elements that are not objects are skipped.
            JSONObject json = jArray.optJSONObject(i);
            if (json != null) {
                BackToAppConfig config = new BackToAppConfig();
                config.sourceId = json.optString("sid", "");
                config.fsid = json.optString("f_sid", "");
                config.packageName = json.optString("package", "");
                config.background = json.optString("background", "");
                config.logo = json.optString("logo", "");
                config.content = json.optString("content", "");
                // A missing key means enabled; any value other than "1" disables the slide close.
                config.showSlideClose = json.optString("show_slideclose", "1").equals("1");
                // A missing key means the layer is tied to the launching page; only "1" makes it
                // app-wide.
                config.displayAllPage = json.optString("display_page", "0").equals("1");
                // An entry without sid is keyed by its package name; an entry with neither is not
                // stored at all.
                if (TextUtils.isEmpty(config.sourceId)) {
                    config.sourceId = config.packageName;
                }
                if (!TextUtils.isEmpty(config.sourceId)) {
                    mAppConfigs.put(config.sourceId, config);
                }
                // An entry with sid "a1" and package "p" is reachable under both keys; when two
                // entries share a package, the later one wins under that key.
                if (!TextUtils.isEmpty(config.packageName)) {
                    mAppConfigs.put(config.packageName, config);
                }
            }
        }
        // Storing "local" decides whether later loads still run; the match step that follows then
        // applies the new configs to the current ids.
        mNeedLoadJson = local;
        DebugLog.v(TAG, "parse json data end......isLocal: " + local);

        //if prepare request! just notify data update!
        updateBackPopInfo();
    }

    /**
     * 修剪资源文件夹
     *
     * @param dir
     * @return
     */
    private String fixResourceDir(String dir) {
        // Prefers a "thirdapp" subfolder when it exists, for example "/data/x/thirdapp" for
        // "/data/x"; otherwise the stored path is kept, and null or empty becomes "".
        if (TextUtils.isEmpty(dir)) {
            dir = "";
        } else {
            File file = new File(dir, "thirdapp");
            if (file.exists() && file.isDirectory()) {
                dir = file.getAbsolutePath();
            }
        }
        return dir;
    }

    /**
     * 从配置文件中找到对应的配置，并更新BackPopupInfo
     */
    private void updateBackPopInfo() {
        // Without a source id nothing is matched and no update message is sent.
        if (TextUtils.isEmpty(mSourceId)) {
            DebugLog.v(TAG, "mSourceId is emtpy, no need to update backPopInfo");
            return;
        }
        //如果当前传入的sourceId在配置文件中没找到，就尝试用传入的packageName去找
        BackToAppConfig backToAppConfig = mAppConfigs.get(mSourceId);
        // Falls back to the package name, which covers a sid missing from the config.
        if (backToAppConfig == null) {
            backToAppConfig = mAppConfigs.get(mPackageName);
        }
        if (backToAppConfig != null) {
            // An entry without a package keeps the package taken from the launch intent.
            if (!TextUtils.isEmpty(backToAppConfig.packageName)) {
                mBackPopupInfo.setPackage(backToAppConfig.packageName);
            }
            mBackPopupInfo.setFsid(backToAppConfig.fsid);
            mBackPopupInfo.setContent(backToAppConfig.content);

            //优先使用网络资源，如果没有网络资源，就使用模块内置的资源
            if (!TextUtils.isEmpty(backToAppConfig.logo) && backToAppConfig.logo.startsWith("http")) {
                mBackPopupInfo.setLogo(backToAppConfig.logo);
            } else {
                // A non-http logo is a file name relative to mResDir; an empty name resolves to
                // the directory itself, which fails the isFile check, so no logo is set.
                File logoFile = new File(mResDir, backToAppConfig.logo);
                if (logoFile.exists() && logoFile.isFile()) {
                    Bitmap logoBitmap = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
                    if (logoBitmap != null) {
                        BitmapDrawable drawable = new BitmapDrawable(logoBitmap);
                        mBackPopupInfo.setLogo(drawable);
                    }
                }
            }
            // The background uses the same relative lookup; a file that fails to decode leaves the
            // previous background.
            File bgFile = new File(mResDir, backToAppConfig.background);
            if (bgFile.exists() && bgFile.isFile()) {
                Bitmap bgBitmap = BitmapFactory.decodeFile(bgFile.getAbsolutePath());
                if (bgBitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(bgBitmap);
                    mBackPopupInfo.setBackground(drawable);
                }
            }
            // These flags are only overwritten when an entry matched; otherwise earlier values
            // stay.
            mBackPopupInfo.mShowClose = backToAppConfig.showCloseBtn;
            mBackPopupInfo.mShowSlideClose = backToAppConfig.showSlideClose;
            mBackPopupInfo.mDisplayAll = backToAppConfig.displayAllPage;
        }
        DebugLog.v(TAG, "updateBackPopInfo end, ", mBackPopupInfo.toString());
        // Sent whenever a source id exists, even without a match; the handler only redraws while
        // an anchor is set.
        mHandler.sendEmptyMessage(MSG_POP_INFO_UPDATE);
    }

    /**
     * Replaces any earlier listener.
     */
    public void setEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    /**
     * 插件进程中获取主进程传递过来的BackPopInfo
     */
    private void obtainBackPopInfo(Context context) {
        // Reads the info object the main process exposes under "backpop_info"; when it is null the
        // local state is left unchanged.
        BackPopupInfo info = (BackPopupInfo) QyContextProvider.obtain(context, "backpop_info");
        if (info != null) {
            DebugLog.v(TAG, "update backpop info from main process");
            // The base-line context is passed to setPackageName and setSourceId, which each run
            // prepare.
            Context appContext = ContextProviderMgr.getBaseLineContext(context);
            String action = info.mAction;
            String content = info.mContent;
            String packageName = info.mPackageName;
            String sourceId = info.mSourceId;
            // Same rules as storeBackPopInfo: action and content are applied only together, and
            // ids only when at least one is present.
            if (!StringUtils.isEmpty(action) && !StringUtils.isEmpty(content)) {
                setBaseInfo(action, content);
            }
            if (!StringUtils.isEmpty(packageName) || !StringUtils.isEmpty(sourceId)) {
                setPackageName(appContext, packageName);
                setSourceId(appContext, sourceId);
                setAction(action);
            }
            // When prepare matched synchronously, these copied values win; when it scheduled a
            // load, the later updateBackPopInfo may overwrite them with the matched config.
            mBackPopupInfo.mShowClose = info.mShowClose;
            mBackPopupInfo.mShowSlideClose = info.mShowSlideClose;
            mBackPopupInfo.mDisplayAll = info.mDisplayAll;
            mBackPopupInfo.mOffsetX = info.mOffsetX;
            mBackPopupInfo.setOffsetY(info.getOffsetY());

            mAllowShow = mBackPopupInfo.hasAction();//判断是否需要允许展示
        }
    }
    /**
     * 插件进程注册数据变化监听
     */
    private void registerBackObserver(final Context context) {
        // Only plugin processes register this; it keeps their copy of the info in step with the
        // main process.
        DebugLog.v(TAG, "register content observer for plugin process");
        final Uri backUri = QyContextProvider.buildUri(context, "backpop_info");
        // This local handler hides the field of the same name and makes onChange run on the main
        // thread.
        Handler mHandler = new Handler(Looper.getMainLooper());
        ContentResolver contentResolver = context.getContentResolver();
        // With notifyForDescendants false, only changes to exactly this URI are delivered.
        contentResolver.registerContentObserver(backUri, false, new ContentObserver(mHandler) {
            @Override
            public boolean deliverSelfNotifications() {
                return super.deliverSelfNotifications();
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                try {
                    // Each change rereads the whole info; a SecurityException from the provider is
                    // passed to ErrorHandler instead of escaping.
                    if (uri.equals(backUri)) {
                        obtainBackPopInfo(context);
                    }
                } catch (SecurityException se) {
                    ErrorHandler.handleError(se);
                }
            }
        });
    }

    /**
     * 获取调起App时intent里包含的参数
     *
     * @param intent
     */
    public void storeBackPopInfo(Activity context, Intent intent) {
        // Only intents with a data URI are parsed; its query parameters carry the launch info.
        if (intent == null || intent.getData() == null) {
            return;
        }
        Uri uri = intent.getData();
        String content = uri.getQueryParameter("content");//返回按钮上的文案
        String deepLink = uri.getQueryParameter("deeplink");
        // "deeplink" is preferred and "action" is its fallback.
        if (TextUtils.isEmpty(deepLink)) {
            deepLink = uri.getQueryParameter("action");//deepLink
        }
        String packageName = uri.getQueryParameter("package");//package name
        String sourceId = uri.getQueryParameter("sid");//上游传来的来源id, 或文案

        // Action and content replace earlier values only when both are present.
        if (!StringUtils.isEmpty(deepLink) && !StringUtils.isEmpty(content)) {
            setBaseInfo(deepLink, content);
        }
        // Package goes first: with package "p" and sid "s" and no stored sid, setPackageName sets
        // the sid to "p" and prepares, then setSourceId replaces it with "s" and prepares again.
        if (!StringUtils.isEmpty(packageName) || !StringUtils.isEmpty(sourceId)) {
            setPackageName(context, packageName);
            setSourceId(context, sourceId);
            setAction(deepLink);
        }
        // hasAction also sees an action left from an earlier launch, since the fields above are
        // only replaced when new values are given.
        mAllowShow = mBackPopupInfo.hasAction();//判断是否需要允许展示
        if (mAllowShow) {
            // Records the launching activity and its business tag for isSamePage, then lets plugin
            // processes know the info changed.
            mLaunchPage = context.getClass().getName();
            mLaunchTag = associateActivityWithBiz(mLaunchPage);
            notifyBackPopInfoChanged(context);
        }
    }

    private void notifyBackPopInfoChanged(Context context) {
        // Only the main process signals; plugin processes are the ones observing this URI.
        if (QyContext.isMainProcess(context)) {
            ContentResolver contentResolver = context.getContentResolver();
            Uri notifyUri = QyContextProvider.buildUri(context, "backpop_info");
            contentResolver.notifyChange(notifyUri, null);
        }
    }

    /**
     * 将BackPopupWindow移动到新的位置后, 发广播通知位置变化
     * @param context
     */
    private void notifyLayerPositionChanged(Context context) {
        // Every registered process, this one included, copies these offsets into its own info.
        Intent intent = new Intent(ACTION_LAYER_POSITION_CHANGED);
        intent.putExtra("offsetX", mBackPopupInfo.mOffsetX);
        intent.putExtra("offsetY", mBackPopupInfo.getOffsetY());
        context.sendBroadcast(intent);
    }

    /**
     * 通过当前的Activity名称关联是哪个业务
     * 例如PlayerActivity对应的就是播放器业务
     * @param activityName
     * @return
     */
    private String associateActivityWithBiz(String activityName) {
        // The order of checks matters: "com.x.WebviewPlayerActivity" becomes Player because the
        // suffix checks come first; any other name containing "webview" in any case, or ending
        // with "ADActivity", becomes Webview; the Hotspot tag is never returned here.
        if (TextUtils.isEmpty(activityName)) {
            return "";
        } else if (activityName.endsWith("PlayerActivity")) {
            return BIZ_PLAYER_TAG;
        } else if (activityName.endsWith("MainActivity")) {
            return BIZ_HOME_TAG;
        } else if (activityName.toLowerCase().contains("webview") || activityName.endsWith("ADActivity")) {
            return BIZ_WEBVIEW_TAG;
        } else {
            return "";
        }
    }

    /**
     * Empty ids are ignored; each accepted id runs prepare, which reloads or rematches the config.
     */
    public void setSourceId(Context context, String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            DebugLog.v(TAG, "sourceId is empty then return");
            return;
        }

        this.mSourceId = sourceId;
        mBackPopupInfo.setSourceId(sourceId);
        prepare(context);
    }

    /**
     * Empty names are ignored; an accepted name is stored both here and in the shared info.
     */
    public void setPackageName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            DebugLog.v(TAG, "packageName is empty then return");
            return;
        }

        this.mPackageName = packageName;
        mBackPopupInfo.setPackage(packageName);
        //没有sourceId时用packageName代替
        if (TextUtils.isEmpty(mSourceId)) {
            setSourceId(context, packageName);
        } else {
            // A sid already set means only a rematch is needed, which prepare performs.
            prepare(context);
        }
    }

    public void setAction(String action) {
        mBackPopupInfo.setAction(action);
    }

    public void setBaseInfo(String action, String content) {
        this.mBackPopupInfo.setAction(action);
        this.mBackPopupInfo.setContent(content);
    }

    /**
     * launchPage is a business tag, such as BIZ_PLAYER_TAG, compared against the tag recorded at
     * launch.
     */
    public void showBackPopLayer(Activity activity, String launchPage) {
        if (!mAllowShow) {
            DebugLog.v(TAG, "mAllowShow is false, disable it");
            return;
        }
        View rootView = activity.getWindow().getDecorView();
        // App-wide layers ignore which page is showing.
        if (mBackPopupInfo.mDisplayAll) {
            showBackPopLayer(rootView);
        } else {
            String currentActivity = activity.getClass().getName();
            // Shown on the launching activity itself, or on a page whose tag matches the recorded
            // one once a launch page has been recorded.
            boolean isSame = isSamePage(currentActivity, launchPage);
            if (isSame) {
                showBackPopLayer(rootView);
            } else {
                DebugLog.v(TAG, "launchPage is not same, do not show");
            }
        }
    }

    /**
     * 是否是相同的Activity
     * @param currentActivity 当前的Activity class name
     * @param launchPage 上次显示返回按钮时的Activity名称
     * @return 是否相同
     */
    private boolean isSamePage(String currentActivity, String launchPage) {
        //从哪个页面跳转来, 就显示在哪个页面
        return TextUtils.equals(currentActivity, mLaunchPage)
                || (!TextUtils.isEmpty(mLaunchPage) && TextUtils.equals(launchPage, mLaunchTag));
    }

    /**
     * 显示BackPopupWindow
     */
    public void showBackPopLayer(View anchorView) {
        // Only the anchor is stored here; the window work happens when the handler processes the
        // message.
        this.mAnchorView = anchorView;
        mHandler.sendEmptyMessage(MSG_SHOW_BACK_LAYER);
    }

    /**
     * 隐藏BackPopupWindow
     */
    public void dismissBackPopLayerGlobal() {
        // Hides the layer even when it is app-wide.
        dismissBackPopLayer(true);
    }
    public void dismissBackPopLayer() {
        dismissBackPopLayer(false);
    }
    /**
     * A non-global dismiss is refused for app-wide layers, so page code cannot hide a layer meant
     * for every page.
     */
    public void dismissBackPopLayer(boolean global) {
        boolean dismiss = global || !mBackPopupInfo.mDisplayAll;
        if (dismiss) {
            // Clearing the anchor makes any pending show or update message skip its work.
            this.mAnchorView = null;
            mHandler.sendEmptyMessage(MSG_DISMISS_BACK_LAYER);
        } else {
            DebugLog.v(TAG,"cannot dismiss due to global show");
        }
    }

    /**
     * 展示桌面级的返回浮层(PopupWindow)
     */
    private void showBackPopupWindowIfNeed() {
        // A window already showing in the same root view is kept and refreshed; one in another
        // window is dismissed so a new one can attach to the current activity.
        boolean showing = false;
        boolean attachedWindow = false;
        if (mBackPopupWindow != null && mBackPopupWindow.isShowing()) {
            showing = true;
            View parent = mBackPopupWindow.getParent();
            // The handler only calls this with a non-null anchor, so getRootView is safe to call
            // here.
            if (mAnchorView.getRootView() == parent) {
                attachedWindow = true;
            }
        }
        if (showing && attachedWindow) {
            DebugLog.v(TAG, "popupwindow is already display in window, just update");
        } else {
            dismissBackPopupWindowIfNeed();
        }

        // shouldShow decides whether there is anything to display; the window is then created or
        // reused and its content and listeners rebound.
        if (mBackPopupInfo.shouldShow() && mAnchorView != null) {
            createBackPopupWindowIfNeed(mAnchorView.getRootView());
            // Posting defers the show until the anchor's queue runs; the isShowing check prevents
            // showing a window that is still displayed a second time.
            mAnchorView.post(new Runnable() {
                @Override
                public void run() {
                    //判断是否已经显示
                    if (mBackPopupWindow != null && !mBackPopupWindow.isShowing()) {
                        DebugLog.v(TAG, "show popupwindow");
                        mBackPopupWindow.show(mBackPopupInfo.mOffsetX, mBackPopupInfo.getOffsetY());
                        showSlideGuideIfNeed();
                        // The layer counts as not closed again once it appears.
                        isPopWindowsHasShowed = false;
                        if (mEventListener != null) {
                            mEventListener.onShow();
                        }
                    }
                }
            });
        }
    }

    /**
     * The guide appears at most once per install and only for layers with slide-close on; the flag
     * is set only after it is shown, so a layer with slide-close off leaves the guide for a later
     * one.
     */
    private void showSlideGuideIfNeed() {
        if (mAnchorView != null) {
            mAnchorView.post(new Runnable() {
                @Override
                public void run() {
                    if (mBackPopupWindow != null && mBackPopupWindow.isShowing()) {
                        boolean showed = SharedPreferencesFactory.get(mBackPopupWindow.getContext(), SLIDE_GUIDE_SHOWED, false);
                        if (!showed) {
                            if (mBackPopupInfo.mShowSlideClose) {
                                mBackPopupWindow.showSlideGuide();
                                SharedPreferencesFactory.set(mBackPopupWindow.getContext(), SLIDE_GUIDE_SHOWED, true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Dismisses the window, then release resets ids, anchor, listener and offsets, so only a new
     * launch can bring the layer back.
     */
    private void closeLayer() {
        dismissBackPopupWindowIfNeed();
        release();
    }

    /**
     * Closes locally and then broadcasts so other processes close as well; this process receives
     * its own broadcast and runs closeLayer again, which finds no window to dismiss.
     */
    private void closeLayerAndNotify(Context context) {
        closeLayer();
        Intent intent = new Intent(ACTION_LAYER_CLOSED);
        context.sendBroadcast(intent);
    }

    /**
     * The window is reused while it exists; dismissing sets it to null, so the next show builds a
     * fresh one anchored to the current root view.
     */
    private void createBackPopupWindowIfNeed(View anchorView) {
        if (mBackPopupWindow == null) {
            mBackPopupWindow = new BackPopupWindow(anchorView);
        }
        final Context mContext = mBackPopupWindow.getContext();
        mBackPopupWindow.setContentText(mBackPopupInfo.mContent);
        // A logo URL takes precedence over a decoded drawable.
        if (!TextUtils.isEmpty(mBackPopupInfo.mLogoUrl)) {
            mBackPopupWindow.setContentLogo(mBackPopupInfo.mLogoUrl);
        } else {
            mBackPopupWindow.setContentLogo(mBackPopupInfo.mLogoDrawable);
        }
        mBackPopupWindow.setBackground(mBackPopupInfo.mBackgroundDrawable);
        mBackPopupWindow.setCloseBtnVisibility(mBackPopupInfo.mShowClose);
        mBackPopupWindow.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onCloseClick(v);
                }
                closeLayerAndNotify(mContext);
            }
        });
        mBackPopupWindow.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the calling app first, then informs the listener, then closes and
                // broadcasts; release clears the listener only after it was called.
                mBackPopupInfo.goBackThirdParty(v.getContext());
                if (mEventListener != null) {
                    mEventListener.onBackClick(v);
                }
                closeLayerAndNotify(mContext);
            }
        });

        // Rebuilt on each call so it uses the current anchor's context.
        mGestureDetector = new GestureDetector(anchorView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Deltas use raw screen coordinates: down at (500, 300) and up at (380, 320) gives
                // -120 and 20, a mainly horizontal leftward fling that closes the layer when
                // slide-close is on.
                float offsetX = e2.getRawX() - e1.getRawX();
                float offsetY = e2.getRawY() - e1.getRawY();
                DebugLog.v(TAG, "onFling offsetX=" + offsetX + ", offsetY=" + offsetY);
                boolean result = false;
                //横向为主且向左滑动足够距离时关闭
                if (Math.abs(offsetX) > Math.abs(offsetY) && offsetX <= -MAX_FLIP_DIS
                        && mBackPopupInfo.mShowSlideClose) {
                    closeLayerAndNotify(mContext);
                    result = true;
                }
                return result;
            }
        });

        // Handles dragging of the window: vertical moves follow the finger, horizontal moves are
        // clamped and spring back on release.
        mBackPopupWindow.setOnTouchListener(new View.OnTouchListener() {
            float offsetX;
            float offsetY;
            MotionEvent mDownEvent;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consume = false;
                final int action = event.getAction();
                if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    // Copies the down event, because the framework reuses event objects; the copy
                    // is the reference point for every later move.
                    mDownEvent = MotionEvent.obtain(event);
                    DebugLog.v(TAG, "ACTION_DOWN orgX: " + event.getRawX() + ", orgY: " + event.getRawY());
                }
                // A fling recognised by the detector takes priority and skips the drag handling.
                boolean consume1 = mGestureDetector.onTouchEvent(event);
                if (consume1) {
                    DebugLog.v(TAG, "event handle by GestureDetector");
                    consume = true;
                } else {
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_MOVE:
                            offsetX = event.getRawX() - mDownEvent.getRawX();
                            offsetY = event.getRawY() - mDownEvent.getRawY();
                            DebugLog.v(TAG, "ACTION_MOVE offsetX: " + offsetX + ", offsetY: " + offsetY);
                            // X is clamped to zero or less: with a stored X of 0, moving 50 px
                            // right stays at 0 and moving 40 px left gives -40. Y is subtracted,
                            // so dragging 30 px down from a stored 400 gives 370.
                            final int updateX = Math.min(mBackPopupInfo.mOffsetX + (int) offsetX, 0);
                            final int updateY = mBackPopupInfo.getOffsetY() - (int) offsetY;
                            DebugLog.v(TAG, "ACTION_MOVE update popupwindow location newX: " + updateX + ", newY: " + updateY);
                            mBackPopupWindow.update(updateX, updateY);
                            break;
                        case MotionEvent.ACTION_UP:
                            offsetX = event.getRawX() - mDownEvent.getRawX();
                            offsetY = event.getRawY() - mDownEvent.getRawY();
                            DebugLog.v(TAG, "ACTION_UP offsetX: " + offsetX + ", offsetY: " + offsetY);
                            final int updateX2 = Math.min(mBackPopupInfo.mOffsetX + (int) offsetX, 0);
                            final int updateY2 = mBackPopupInfo.getOffsetY() - (int) offsetY;
                            DebugLog.v(TAG, "ACTION_UP update popupwindow location newX: " + updateX2 + ", newY: " + updateY2);
                            mBackPopupWindow.update(updateX2, updateY2);
                            // X is reset because the spring-back returns the window to X 0; the
                            // new Y is kept.
                            mBackPopupInfo.mOffsetX = 0;
                            mBackPopupInfo.setOffsetY(updateY2);
                            // Moves under 10 px on both axes are not consumed and get no
                            // spring-back, so the window stays at updateX2.
                            if (Math.abs(offsetX) >= 10 || Math.abs(offsetY) >= 10) {
                                consume = true;
                                tapReleaseAnimation(updateX2, updateY2);
                            }
                            break;
                    }
                }
                return consume;
            }
        });
    }

    /**
     * 返回按钮拖动松手后的回弹动画
     * @param offsetX 当前的X坐标
     * @param offsetY 当前的Y坐标
     */
    private void tapReleaseAnimation(final int offsetX, final int offsetY) {
        // Animates X from the release point back to 0 over 2 ms per pixel, for example 300 ms from
        // -150; at X 0 the duration is 0.
        ValueAnimator animator = ValueAnimator.ofInt(offsetX, 0);
        //回弹时长与距离成正比
        final long duration = Math.abs(offsetX) * 2;
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animationX = (int) animation.getAnimatedValue();
                mBackPopupWindow.update(animationX, offsetY);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // When done, the final position is stored and broadcast; since X always ends at 0,
                // the broadcast mainly carries the new Y.
                mBackPopupInfo.mOffsetX = 0;
                mBackPopupInfo.setOffsetY(offsetY);
                notifyLayerPositionChanged(mBackPopupWindow.getContext());
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
    }

    /**
     * Does nothing unless a window is showing; an IllegalArgumentException from dismiss is
     * swallowed so the state below is still reset.
     */
    private void dismissBackPopupWindowIfNeed() {
        if (mBackPopupWindow != null && mBackPopupWindow.isShowing()) {
            DebugLog.v(TAG, "dismiss popupWindow");
            try {
                mBackPopupWindow.dismiss();
            } catch (IllegalArgumentException e) {
                //ignore
            }
            isPopWindowsHasShowed = true;
            // Setting the window to null makes the next show create a new one.
            mBackPopupWindow = null;
            if (mEventListener != null) {
                mEventListener.onDismiss();
            }
        }
    }

    /**
     * 返回悬浮框是否被关闭
     */
    public boolean isPopWindowsHasShowed() {
        return isPopWindowsHasShowed;
    }

    /**
     * Resets the state for the next launch; the Y of -9999 keeps a later window out of view until
     * a new position arrives.
     */
    private void release() {
        mAnchorView = null;
        mBackPopupInfo.close();
        mBackPopupInfo.mOffsetX = 0;
        mBackPopupInfo.setOffsetY(-9999);//不在视图内
        mSourceId = "";
        mPackageName = "";
        mEventListener = null;
    }
}
