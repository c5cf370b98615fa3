/*
 * Wraps the player SDK singleton, and many of its overrides simply forward to
 * PlayerSdk.getInstance(). initPlayerSdk keeps the application context and passes the SDK an init
 * Parameter. That Parameter is built from host device fields and Babel pingback fields gathered
 * into PingbackInitMap and StringMapCache. For each playback, buildPlayerPingback refills the
 * per-play maps from r, c1 and the stored s2 value. createPlayerForDefinition then creates a
 * player and sends those maps to the SDK, so it should follow buildPlayerPingback. The most
 * recently created player is held in one field until releasePlayer releases it.
 */
package com.bralazo.wonderland.lib.share.player;

import android.content.Context;
import android.view.ViewGroup;

import com.norlelor.data.carousel.ICarouselDataProvider;
import com.norlelor.sdk.player.AccountManager;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.FeedBackManager;
import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IMediaPreloader;
import com.norlelor.sdk.player.IMediaProfile;
import com.norlelor.sdk.player.IPlayerCapabilityManager;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.IVideoPreloader;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.interact.InteractStoryLineRecorder;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.EduAuthManager;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingbackParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PlayerSdkManager extends PlayerSdk {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object;
     * the private constructor leaves getInstance as the only way to obtain one.
     */
    private static volatile PlayerSdkManager instance;
    /**
     * Set by initPlayerSdk just before createPlayerSdkInitParams reads it for the plugin context
     * and the native library directory.
     */
    private Context appContext;
    /**
     * Starts as "" until setPingbackS2 runs, and is copied as "s2" into both the play map and the
     * tertiary map; volatile so a value set on one thread is seen by builders on another.
     */
    private volatile String pingbackS2 = "";
    /**
     * Replaced by every createPlayer or createPlayerForDefinition call, so releasePlayer acts only
     * on the player created last.
     */
    private IMediaPlayer player;

    private PlayerSdkManager() {
    }

    /**
     * Rebuilds the tertiary pingback map from scratch. Each call therefore reflects only the
     * current r, c1 and Babel params.
     */
    private void fillPlayPingback(long r, long c1) {
        StringMapCache.clearTertiary();
        // r and c1 are added only when positive, so 0 or a negative id leaves the key out rather
        // than sending "0".
        if (r > 0) {
            StringMapCache.putTertiary("r", String.valueOf(r));
        }
        if (c1 > 0) {
            StringMapCache.putTertiary("c1", String.valueOf(c1));
        }
        // With params present, every listed key is written even when params lacks it, as ""
        // through the put helpers; with null params none of these keys are written.
        Map<String, String> params = BabelPingbackParams.getInstance().getParams();
        if (params != null) {
            putBabelTertiaryField(params, "rpage");
            putBabelTertiaryField(params, "pe");
            putBabelTertiaryField(params, "psc1");
            putBabelTertiaryField(params, "sdkv");
            putBabelTertiaryField(params, "pu");
            putBabelTertiaryField(params, "hu");
            putBabelTertiaryField(params, "abtest");
            putBabelTertiaryField(params, "iqid");
            putBabelTertiaryField(params, "stype");
            // These six keys, and dfp below, go into the main map, which this method does not
            // clear; they overwrite the earlier values and stay until initPingbackCommon clears
            // it.
            putBabelField(params, "ntwk");
            putBabelField(params, "inittype");
            putBabelField(params, "wi_disable");
            putBabelField(params, "wifimac");
            putBabelField(params, "launchmode");
            putBabelField(params, "de");
            // Nested inside the params check, so dfp is added only when Babel params exist and the
            // host is supported.
            if (PlayerControllerHelper.isSupported()) {
                StringMapCache.putMain("dfp", PlayerControllerHelper.getHostDfp());
            }
        }
        // The fixed vod values and the s2 to s4 common params are written whether or not Babel
        // params were available.
        StringMapCache.putTertiary("wint", "1");
        StringMapCache.putTertiary("playmode", "vod");
        StringMapCache.putTertiary("plyerm", "vod");
        StringMapCache.putTertiary("ps2", BabelPingback.getCommonParam("s2"));
        StringMapCache.putTertiary("ps3", BabelPingback.getCommonParam("s3"));
        StringMapCache.putTertiary("ps4", BabelPingback.getCommonParam("s4"));
        StringMapCache.putTertiary("s2", getPingbackS2());
        // "1" when EduAuthManager reports edu auth, otherwise "0".
        StringMapCache.putTertiary("is_zhishi", !EduAuthManager.getInstance().hasEduAuth() ? "0" : "1");
        StringMapCache.putTertiary("fatherid", "");
    }

    private Parameter createPlayerInitParams() {
        Parameter params = Parameter.createInstance();
        params.setBoolean("b_ad_show_purchase_tip", false);
        params.setBoolean("b_ad_show_jump_hint", false);
        IConfigProvider configProvider = getConfigProvider();
        // Without a config provider the sizing values are left unset and only a warning is logged;
        // the two ad flags above are set to false either way.
        if (configProvider != null) {
            params.setInt32("i_set_fixed_size_type", configProvider.getInt("setFixedSize"));
            params.setInt32("i_force_video_size_mode", configProvider.getInt("force_video_size_mode"));
            params.setInt32("i_set_fixed_size_type", configProvider.getInt("log_level"));
        } else {
            TidLogger.warn("PlayerSdkManager", "createPlayerInitParams. whiteList is null !!!");
        }
        return params;
    }

    /**
     * Builds the one-time SDK init Parameter. It clears and refills PingbackInitMap's init map
     * from the host's pingback params, and lets initPingbackCommon rebuild StringMapCache's main
     * and secondary maps. All three maps and the host config tags are then handed to the SDK. Only
     * initPlayerSdk calls it, after appContext is set.
     */
    private Parameter createPlayerSdkInitParams() {
        Map<String, String> playerPingbackParams = PlayerControllerHelper.getPingbackParams();
        PingbackInitMap.clearInitMap();
        // With null host params none of the env keys are written; with a map, each listed key is
        // written, empty when absent.
        if (playerPingbackParams != null) {
            putEnvField(playerPingbackParams, "u");
            putEnvField(playerPingbackParams, "pf");
            putEnvField(playerPingbackParams, "p");
            putEnvField(playerPingbackParams, "p1");
            putEnvField(playerPingbackParams, "os");
            putEnvField(playerPingbackParams, "hwver");
            putEnvField(playerPingbackParams, "nu");
            putEnvField(playerPingbackParams, "chip");
            putEnvField(playerPingbackParams, "mod");
            putEnvField(playerPingbackParams, "mac");
            putEnvField(playerPingbackParams, "deviceid");
            putEnvField(playerPingbackParams, "firmver");
            putEnvField(playerPingbackParams, "memory");
            putEnvField(playerPingbackParams, "re");
            putEnvField(playerPingbackParams, "core");
            putEnvField(playerPingbackParams, "rammode");
            putEnvField(playerPingbackParams, "highperformance");
            putEnvField(playerPingbackParams, "flash");
            putEnvField(playerPingbackParams, "processid");
            putEnvField(playerPingbackParams, "iskidmode");
            putEnvField(playerPingbackParams, "v");
            putEnvField(playerPingbackParams, "p2");
            putEnvField(playerPingbackParams, "dt");
            // The kid and host keys are added only when the host is supported.
            if (PlayerControllerHelper.isSupported()) {
                putEnvField(playerPingbackParams, "kid_p2");
                putEnvField(playerPingbackParams, "kid_v");
                putEnvField(playerPingbackParams, "kid_dt");
                putEnvField(playerPingbackParams, "hostv");
                putEnvField(playerPingbackParams, "launchmode");
            }
        }
        // romsz and romrsz come from the device name and MAC and are written even when the host
        // params are null.
        PingbackInitMap.putInit("romsz", PlayerControllerHelper.getDeviceName());
        PingbackInitMap.putInit("romrsz", PlayerControllerHelper.getDeviceMac());
        // Must run before the maps are fetched below, so that the main and secondary maps sent to
        // the SDK are the rebuilt ones.
        initPingbackCommon();
        HashMap<String, String> initMap = PingbackInitMap.getInitMap();
        HashMap mainMap = StringMapCache.getMainMap();
        HashMap<String, String> secondaryMap = StringMapCache.getSecondaryMap();
        // Host config tags map onto SDK fields: bossTag supplies both app and plugin version,
        // languageTag the device id, and hostTag the platform code.
        String platformCode = PlayerControllerHelper.ConfigHolder.hostTag;
        String appVersion = PlayerControllerHelper.ConfigHolder.bossTag;
        String deviceId = PlayerControllerHelper.ConfigHolder.languageTag;
        Object[] objArr = new Object[8];
        objArr[0] = "PlayerSdkManager";
        objArr[1] = "createPlayerSdkInitParams IS_MULTI_PROCESSES_PLUGIN:";
        PlayerControllerHelper.isSupported();
        objArr[2] = false;
        objArr[3] = ", \n getPlayerPBStr: ";
        objArr[4] = initMap.toString();
        objArr[5] = ",\n playerSDKInitBabel" + mainMap.toString();
        objArr[6] = ", \n playerSDKInitTermBabel";
        objArr[7] = secondaryMap.toString();
        TidLogger.infoArgs(objArr);
        Parameter params = Parameter.createInstance();
        // The application context from initPlayerSdk, not the caller's context, is what the SDK
        // receives.
        params.setObject("p_plugin_context", this.appContext);
        params.setString("s_uuid", PlayerControllerHelper.ConfigHolder.channelTag);
        params.setString("s_agent_type", PlayerControllerHelper.ConfigHolder.defaultTag);
        params.setString("s_device_id", deviceId);
        params.setBoolean("b_is_debug", false);
        params.setString("s_apikey", PlayerControllerHelper.getUserToken());
        params.setString("s_app_version", appVersion);
        params.setString("s_plugin_version", appVersion);
        params.setString("s_js_config_url", com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url("https://static.tv-player.example/js/tv/app/"));
        params.setString("s_domain_name", "tv-player.example");
        params.setString("s_native_lib_path", this.appContext.getApplicationInfo().nativeLibraryDir);
        params.setString("s_platform_code", platformCode);
        params.setString("s_player_config_tv_server_path", PlayerControllerHelper.getTvServerPath());
        TidLogger.info("PlayerSdkManager", "mContext.getApplicationInfo().nativeLibraryDir: " + this.appContext.getApplicationInfo().nativeLibraryDir);
        // The SDK gets log_level "1" through the escaped-params group.
        Map<String, String> escapedParams = new HashMap<>();
        escapedParams.put("log_level", String.valueOf(1));
        PlayerControllerHelper.isSupported();
        params.setGroupParams("m_escaped_params", escapedParams);
        // The three maps are passed under SDK keys: the init map as the longyuan init common map,
        // the main map as the common map, and the secondary map as the term map.
        params.setGroupParams("m_pingback_longyuan_init_common_map", initMap);
        params.setGroupParams("m_pingback_common_map", mainMap);
        params.setGroupParams("m_pingback_term_map", secondaryMap);
        return params;
    }

    private String getPingbackS2() {
        return this.pingbackS2;
    }

    /**
     * Always yields "&vt=0&dfp=", with the dfp value left empty.
     */
    private String getVrsParamDash() {
        return new StringBuilder().append("&vt=0").append("&dfp=").toString();
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check stops two racing threads from each building one.
     */
    public static PlayerSdkManager getInstance() {
        if (instance == null) {
            synchronized (PlayerSdkManager.class) {
                if (instance == null) {
                    instance = new PlayerSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each character is drawn uniformly from the 62 letters and digits, using a new Random per
     * call; a length of 0 or less gives "". buildPlayerPingback uses this for 32-character e and
     * continueid values.
     */
    public static String randomString(int length) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            stringBuffer.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".length())));
        }
        return stringBuffer.toString();
    }

    /**
     * Clears and refills the main and secondary maps, and also writes three tertiary keys. With
     * null params only vvauto ends up in the main map.
     */
    private void initPingbackCommon() {
        StringMapCache.clearMain();
        StringMapCache.clearSecondary();
        Map<String, String> params = BabelPingbackParams.getInstance().getParams();
        if (params != null) {
            putBabelField(params, "u");
            putBabelField(params, "p1");
            putBabelField(params, "os");
            putBabelField(params, "osv");
            putBabelField(params, "hwver");
            putBabelField(params, "mod");
            putBabelField(params, "mac_address");
            putBabelField(params, "deviceid");
            putBabelField(params, "re");
            putBabelField(params, "procid");
            putBabelField(params, "spcmode");
            putBabelField(params, "v");
            putBabelField(params, "p2");
            putBabelField(params, "mkey");
            putBabelField(params, "android_id");
            putBabelField(params, "sid");
            putBabelSecondaryField(params, "chip");
            putBabelSecondaryField(params, "firmver");
            putBabelSecondaryField(params, "memory");
            putBabelSecondaryField(params, "core");
            putBabelSecondaryField(params, "rammode");
            putBabelSecondaryField(params, "hpformance");
            putBabelSecondaryField(params, "launchmode");
            putBabelSecondaryField(params, "appv");
            putBabelTertiaryField(params, "sedv");
            putBabelTertiaryField(params, "sep1");
            putBabelTertiaryField(params, "r_switch");
        }
        StringMapCache.putMain("vvauto", "2");
    }

    /**
     * All six put helpers follow one rule: a null map or a missing key writes "", otherwise the
     * mapped value, so params without "osv" still yield osv="". They differ only in the target map
     * and, for the alias helper, the source key.
     */
    private void putBabelField(Map<String, String> map, String key) {
        if (map == null || !map.containsKey(key)) {
            StringMapCache.putMain(key, "");
        } else {
            StringMapCache.putMain(key, map.get(key));
        }
    }

    private void putBabelTertiaryField(Map<String, String> map, String key) {
        if (map == null || !map.containsKey(key)) {
            StringMapCache.putTertiary(key, "");
        } else {
            StringMapCache.putTertiary(key, map.get(key));
        }
    }

    private void putBabelSecondaryField(Map<String, String> map, String key) {
        if (map == null || !map.containsKey(key)) {
            StringMapCache.putSecondary(key, "");
        } else {
            StringMapCache.putSecondary(key, map.get(key));
        }
    }

    /**
     * Reads sourceKey but writes under key, so the host "v" value becomes "sdkv" in the play map.
     */
    private void putEnvAliasField(Map<String, String> map, String key, String sourceKey) {
        if (map == null || !map.containsKey(sourceKey)) {
            PingbackInitMap.putPlay(key, "");
        } else {
            PingbackInitMap.putPlay(key, map.get(sourceKey));
        }
    }

    private void putEnvField(Map<String, String> map, String key) {
        if (map == null || !map.containsKey(key)) {
            PingbackInitMap.putInit(key, "");
        } else {
            PingbackInitMap.putInit(key, map.get(key));
        }
    }

    private void putEnvPlayField(Map<String, String> map, String key) {
        if (map == null || !map.containsKey(key)) {
            PingbackInitMap.putPlay(key, "");
        } else {
            PingbackInitMap.putPlay(key, map.get(key));
        }
    }

    /**
     * Rebuilds PingbackInitMap's play map for the next playback, then calls fillPlayPingback for
     * the tertiary and main entries; createPlayerForDefinition sends both afterwards. Example:
     * r=0, c1=5 gives no "r", c1="5" and fromc1="5". With c1=0, "c1" is omitted but fromc1 is "0".
     */
    public void buildPlayerPingback(long r, long c1) {
        PingbackInitMap.clearPlayMap();
        if (r > 0) {
            PingbackInitMap.putPlay("r", String.valueOf(r));
        }
        if (c1 > 0) {
            PingbackInitMap.putPlay("c1", String.valueOf(c1));
        }
        // These empty placeholders keep the keys present; continueid is replaced with a random
        // value below when the host is supported.
        PingbackInitMap.putPlay("plid", "");
        PingbackInitMap.putPlay("playmode", "vod");
        PingbackInitMap.putPlay("vvfrom", "");
        PingbackInitMap.putPlay("s2", getPingbackS2());
        PingbackInitMap.putPlay("rpage", "");
        PingbackInitMap.putPlay("is_window", "1");
        PingbackInitMap.putPlay("continueid", "");
        PingbackInitMap.putPlay("fromc1", String.valueOf(c1));
        PingbackInitMap.putPlay("romsz", PlayerControllerHelper.getDeviceName());
        PingbackInitMap.putPlay("romrsz", PlayerControllerHelper.getDeviceMac());
        // A fresh 32-character value on each call gives each build its own e.
        PingbackInitMap.putPlay("e", randomString(32));
        Map<String, String> playerPingbackParams = PlayerControllerHelper.getPingbackParams();
        if (playerPingbackParams != null) {
            putEnvPlayField(playerPingbackParams, "processid");
            putEnvAliasField(playerPingbackParams, "sdkv", "v");
            putEnvPlayField(playerPingbackParams, "pu");
            putEnvPlayField(playerPingbackParams, "hu");
            putEnvPlayField(playerPingbackParams, "network");
            putEnvPlayField(playerPingbackParams, "entermode");
            putEnvPlayField(playerPingbackParams, "window_disable");
        }
        // Runs even when playerPingbackParams is null, in which case the put helpers write "" for
        // each key.
        if (PlayerControllerHelper.isSupported()) {
            PingbackInitMap.putPlay("continueid", randomString(32));
            PingbackInitMap.putPlay("tabsrc", "kidmode");
            PingbackInitMap.putPlay("dfp", PlayerControllerHelper.getHostDfp());
            putEnvPlayField(playerPingbackParams, "ap_mac");
            putEnvPlayField(playerPingbackParams, "launchmode");
            putEnvPlayField(playerPingbackParams, "abtest");
            putEnvPlayField(playerPingbackParams, "de");
            putEnvPlayField(playerPingbackParams, "channel");
        }
        Object[] objArr = new Object[5];
        objArr[0] = "PlayerSdkManager";
        objArr[1] = "createPlayerPBParams IS_MULTI_PROCESSES_PLUGIN:";
        PlayerControllerHelper.isSupported();
        objArr[2] = false;
        objArr[3] = ", getPlayerPBStr: ";
        objArr[4] = PingbackInitMap.getPlayMapString();
        TidLogger.infoArgs(objArr);
        // Runs last, so the tertiary map uses the same r and c1 as the play map.
        fillPlayPingback(r, c1);
    }

    @Override
    public IMedia correctMedia(IMedia iMedia) {
        TidLogger.info("PlayerSdkManager", "correctMedia");
        return PlayerSdk.getInstance().correctMedia(iMedia);
    }

    /**
     * Calls run in this order. Code 30 is sent with an empty Parameter, then the player is
     * created. Operation 2 sets the bitstream definition, with drtype and audiotype 0. Finally the
     * play map goes out with code 16 and the main and tertiary maps with code 43.
     */
    public IMediaPlayer createPlayerForDefinition(int definition) {
        TidLogger.info("PlayerSdkManager", "createPlayer definition: " + definition);
        Parameter params = Parameter.createInstance();
        // Unqualified getInstance() resolves to this class's static method, so the call goes
        // through the invokeParams override, which forwards to the SDK singleton.
        getInstance().invokeParams(30, params);
        this.player = PlayerSdk.getInstance().createPlayer(createPlayerInitParams());
        params = Parameter.createInstance();
        params.setInt32("i_customer_bitstream_definition", definition);
        params.setInt32("i_customer_bitstream_drtype", 0);
        params.setInt32("i_customer_bitstream_audiotype", 0);
        this.player.invokeOperation(2, params);
        Parameter vrsParams = Parameter.createInstance();
        vrsParams.setString("s_vrs_param_dash", getVrsParamDash());
        params = Parameter.createInstance();
        // Whatever buildPlayerPingback last left in the play map is sent here.
        HashMap playMap = PingbackInitMap.getPlayMap();
        params.setGroupParams("m_pingback_map", playMap);
        TidLogger.info("PlayerSdkManager", "invokePingback playerPBKeyMap=" + playMap);
        invokeParams(16, params);
        params = Parameter.createInstance();
        params.setGroupParams("m_pingback_common_map", StringMapCache.getMainMap());
        params.setGroupParams("m_pingback_play_map", StringMapCache.getTertiaryMap());
        TidLogger.info("PlayerSdkManager", "invokePingback playerPBKeyMap=" + StringMapCache.getTertiaryMap().toString());
        invokeParams(43, params);
        return this.player;
    }

    @Override
    public IMediaPlayer createPlayer(Parameter parameter) {
        TidLogger.info("PlayerSdkManager", "createPlayer Parameter" + parameter);
        this.player = PlayerSdk.getInstance().createPlayer(parameter);
        return this.player;
    }

    @Override
    public IMediaPreloader createMediaPreloader(String str, int i, Parameter parameter, boolean z) {
        return null;
    }

    @Override
    public IVideoOverlay createVideoOverlay(ViewGroup viewGroup) {
        return PlayerSdk.getInstance().createVideoOverlay(viewGroup);
    }

    @Override
    public AccountManager getAccountManager() {
        return PlayerSdk.getInstance().getAccountManager();
    }

    @Override
    public IAdCacheManager getAdCacheManager() {
        return PlayerSdk.getInstance().getAdCacheManager();
    }

    @Override
    public String getBuildJsParams() {
        return PlayerSdk.getInstance().getBuildJsParams();
    }

    @Override
    public ICarouselDataProvider getCarouselDataProvider() {
        return null;
    }

    @Override
    public IMediaPlayer getCurrentPlayer() {
        return null;
    }

    @Override
    public IConfigProvider getConfigProvider() {
        return PlayerSdk.getInstance().getConfigProvider();
    }

    @Override
    public DataManager getDataManager() {
        return null;
    }

    @Override
    public int getDefaultPlayerType() {
        return 0;
    }

    @Override
    public FeedBackManager getFeedBackManager() {
        return null;
    }

    @Override
    public InteractStoryLineRecorder getInteractStoryLineRecorder() {
        return null;
    }

    @Override
    public IMediaProfile getMediaProfile() {
        return null;
    }

    @Override
    public IPlayerCapabilityManager getPlayerCapabilityManager() {
        return null;
    }

    @Override
    public String getVersion() {
        return PlayerSdk.getInstance().getVersion();
    }

    @Override
    public IVideoPreloader getVideoPreloader() {
        return PlayerSdk.getInstance().getVideoPreloader();
    }

    public void initPlayerSdk(Context context, OnInitializedListener onInitializedListener) {
        // Storing the application context keeps the long-lived singleton from holding an Activity.
        // It must be set before the next line, which reads it while building the init params.
        this.appContext = context.getApplicationContext();
        PlayerSdk.getInstance().initialize(context, createPlayerSdkInitParams(), onInitializedListener);
    }

    @Override
    public void initialize(Context context, Parameter parameter, OnInitializedListener onInitializedListener) {
    }

    @Override
    public void invokeParams(int i, Parameter parameter) {
        PlayerSdk.getInstance().invokeParams(i, parameter);
    }

    @Override
    public boolean isSupportTimeShift() {
        return false;
    }

    /**
     * An exception from release is only logged, and the field is cleared in every case, so a
     * second call does nothing.
     */
    public void releasePlayer() {
        TidLogger.info("PlayerSdkManager", "releasePlayer");
        if (this.player != null) {
            try {
                this.player.release();
            } catch (Exception e) {
                TidLogger.info("PlayerSdkManager", "releasePlayer Exception:" + e.getMessage());
            }
        }
        this.player = null;
    }

    @Override
    public void setLogLevel(int i) {
    }

    public void setPingbackS2(String str) {
        TidLogger.infoArgs("PlayerSdkManager", "setPingbackS2: ", str);
        // An empty value is stored as "rpage_null". The new value affects only maps built
        // afterwards, and values already sent are changed through updateSdkPingbackField.
        if (StringUtils2.isEmpty(str)) {
            str = "rpage_null";
        }
        this.pingbackS2 = str;
    }

    @Override
    public void setOnPluginStateChangedListener(OnPluginStateChangedListener onPluginStateChangedListener) {
        PlayerSdk.getInstance().setOnPluginStateChangedListener(onPluginStateChangedListener);
    }

    @Override
    public void setOnQosListener(OnQosListener onQosListener) {
        PlayerSdk.getInstance().setOnQosListener(onQosListener);
    }

    @Override
    public void setPlayerCapabilityListener(OnPlayerCapabilityListener onPlayerCapabilityListener) {
    }

    @Override
    public void setWhiteListListener(OnWhiteListListener onWhiteListListener) {
    }

    @Override
    public void release() {
        PlayerSdk.getInstance().release();
    }

    /**
     * Sends a single-entry map to the SDK with code 44.
     */
    public void updateSdkBabelPingbackField(String key, String value) {
        TidLogger.infoArgs("PlayerSdkManager", "updateSdkBabelPingbackField key=", key, ", value=", value);
        Parameter params = Parameter.createInstance();
        Map<String, String> pingbackMap = new HashMap<>();
        pingbackMap.put(key, value);
        params.setGroupParams("m_pingback_map", pingbackMap);
        PlayerSdk.getInstance().invokeParams(44, params);
    }

    /**
     * Sends the entry with code 17 and then also through updateSdkBabelPingbackField, so one call
     * updates both.
     */
    public void updateSdkPingbackField(String key, String value) {
        TidLogger.infoArgs("PlayerSdkManager", "updateSdkPingbackField key=", key, ", value=", value);
        Parameter params = Parameter.createInstance();
        Map<String, String> pingbackMap = new HashMap<>();
        pingbackMap.put(key, value);
        params.setGroupParams("m_pingback_map", pingbackMap);
        PlayerSdk.getInstance().invokeParams(17, params);
        updateSdkBabelPingbackField(key, value);
    }
}
