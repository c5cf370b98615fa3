/*
 * Acts as the process-wide player SDK entry point, set up once through initialize() and then
 * serving players, overlays, preloaders and manager objects. initialize() fills in the caller's
 * Parameter with device, path and configuration data, hands it to the native UniPlayerSdk, and
 * runs the remaining setup steps in a fixed order, with extra steps for build type 1. Most getters
 * return null, "" or -1 until mInitialized is true, and mInitialized is set only after native
 * initialization reports no error. invokeParams() routes numbered commands either to local
 * handlers or on to the native SDK. The nested listener and callback classes pass plugin-load
 * events and plugin-upgrade network results back to the registered listeners.
 */
package com.norlelor.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.data.DeviceFingerInitTask;
import com.norlelor.data.JsFileUtils;
import com.norlelor.data.PlayerConfigUtils;
import com.norlelor.data.SdkConfig;
import com.norlelor.data.SdkPackageConfig;
import com.norlelor.data.carousel.ICarouselDataProvider;
import com.norlelor.download.DownloaderAPI;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.sdk.env.PlayerRuntimeEnv;
import com.norlelor.sdk.player.AccountManager;
import com.norlelor.sdk.player.AccountManagerImpl;
import com.norlelor.sdk.player.AdCacheManagerImpl;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.DataManagerImpl;
import com.norlelor.sdk.player.FeedBackManager;
import com.norlelor.sdk.player.HcdnManager;
import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.playercore.R;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IMediaPreloader;
import com.norlelor.sdk.player.IMediaProfile;
import com.norlelor.sdk.player.IPlayerCapabilityManager;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.IVideoPreloader;
import com.norlelor.sdk.player.InteractAdCacheStrategy;
import com.norlelor.sdk.player.MediaProfile;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.SdkMediaPreloader;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.sdk.player.carousel.CarouselDataProvider;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.sdk.player.interact.InteractStoryLineRecorder;
import com.norlelor.sdk.player.interact.StoryLineNode;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.plugin.server.PluginManager;
import com.norlelor.sdk.plugin.server.pingback.IPluginDownloadListener;
import com.norlelor.sdk.plugin.server.pingback.PluginPingbackParams;
import com.norlelor.sdk.plugin.server.upgrade.IPluginUpgradeDataCallback;
import com.norlelor.sdk.plugin.server.upgrade.IPluginUpgradeDataFetcher;
import com.norlelor.sdk.plugin.server.upgrade.UpdateApiProperty;
import com.norlelor.sdk.plugin.server.upgrade.UpgradeInfo;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.plugin.PlayerPluginProvider;
import com.norlelor.video.player.ads.adcache.AdCacheUtils;
import com.norlelor.video.player.cube.HCDNManager;
import com.norlelor.video.player.errorcode.ErrorCodeWrapper;
import com.norlelor.video.player.errorcode.IErrorCodeProvider;
import com.norlelor.video.player.feature.interact.recorder.IIVHistoryRecorder;
import com.norlelor.video.player.feature.interact.recorder.IIVRecorderCallback;
import com.norlelor.video.player.feature.interact.recorder.IVHistoryRecorderManager;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feedback.FeedbackManagerImpl;
import com.norlelor.video.player.mergebitstream.BitStreamCapability;
import com.norlelor.video.player.mergebitstream.BitStreamConfigParse;
import com.norlelor.video.player.mergebitstream.LevelBitStreamUtils;
import com.norlelor.video.player.player.MediaPlayerFactory;
import com.norlelor.video.player.ui.VideoViewGroup;
import com.norlelor.video.player.utils.AssetFileUtils;
import com.norlelor.video.player.utils.PlayerConfigCache;
import com.norlelor.video.player.utils.SwitchBitStreamSkipAd;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.player.utils.Thread8K;
import com.norlelor.video.player.utils.UniplayerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerSdkImpl extends PlayerSdk
{
	/**
	 * Passed to the native SDK as "s_interact_version" in updateInitParameter.
	 */
	private static final String INTERACT_CURRENT_SUPPORT_VERSION = "1.15";
	private static final int PLAYER_CODE = 312;
	private static final int PLAYER_FLAG_A = 3;
	private static final int PLAYER_FLAG_B = 31;
	private static final String PLUGIN_MS_API_ID = "pluginms";
	/**
	 * Created lazily under the class lock by getInstance(); no other code in this class assigns
	 * it.
	 */
	private static PlayerSdk sInstance;
	private static final String sKeyPluginHcdn = "libhcdnplugin";
	private Context mAppContext;
	/**
	 * Points at the player most recently returned by createPlayer(). Because the reference is
	 * weak, this singleton does not keep that player alive.
	 */
	private WeakReference<IMediaPlayer> mCurrentPlayer;
	/**
	 * Set only in initializeUniPlayerSdk when native initialization returns no error, and nothing
	 * in this class clears it. This flag guards most getters and makes a repeated initialize()
	 * just report success again.
	 */
	private boolean mInitialized;
	/**
	 * Changed only by invoke type 1006, and read only by setHcdnCleanAvailable.
	 */
	private boolean mIsPlaying;
	private PlayerSdk.OnPluginStateChangedListener mPluginListener;
	private MediaPlayerFactory mMediaPlayerFactory = new MediaPlayerFactory();
	private UniPlayerSdk mUniPlayerSdk = UniPlayerSdk.getInstance();
	/**
	 * Plugin upgrade checks are sent through the DataManager. When getDataManager() returns null,
	 * the request is dropped and the upgrade callback is never called.
	 */
	private IPluginUpgradeDataFetcher mPluginUpdateFetcher = new IPluginUpgradeDataFetcher()
	{
		public void fetchNetworkData(String apiId, String apiVer, String encryName, Map<String, String> property, IPluginUpgradeDataCallback callback)
		{
			DataManager dataManager = PlayerSdk.getInstance().getDataManager();
			if (dataManager != null)
			{
				// MyPluginDataCallback turns the raw network reply into an UpgradeInfo before the
				// plugin callback sees it.
				dataManager.fetchNetworkData(apiId, apiVer, encryName, property, new PlayerSdkImpl.MyPluginDataCallback(callback)).callsync();
			}
		}
	};
	/**
	 * When the white list changes, the cached player config is saved from it first, and then the
	 * bitstream capability check is run again so that it reads the new values.
	 */
	private final PlayerSdk.OnWhiteListListener mOnWhiteListListener = new  PlayerSdk.OnWhiteListListener() {
	      public void onUpdated(int source) {
	          LogUtils.d(PlayerSdkImpl.this.TAG, "OnWhiteListListener.onUpdated source=" + source);
	          PlayerConfigCache.saveConfigFromWhiteList(PlayerSdkImpl.this.mAppContext);
	          BitStreamCapability.initCheckInspect();
	      }
	};
	/**
	 * The hex identity hash in the tag tells this instance's log lines apart from those of other
	 * instances.
	 */
	private final String TAG = "PlayerSdkImpl@" + Integer.toHexString(hashCode());

	private PlayerSdkImpl() {
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized PlayerSdk getInstance()
	{
		if (sInstance == null) {
			sInstance = new PlayerSdkImpl();
		}
		return sInstance;
	}

	/**
	 * Builds the "m_escaped_params" string map from the customer's flags, but only when
	 * "override_onlie_config" is true; otherwise it returns an empty map. Each capability is
	 * written as a vod/live pair. Every pair starts at a default value, and the flags then raise
	 * or lower it.
	 */
	private Map<String, String> createSettingMapByCustomer(Parameter params)
	{
		Map map = new HashMap();
		boolean isOverrideOnlineConfig = params.getBoolean("override_onlie_config");
		if (isOverrideOnlineConfig) {
			boolean isSupportH265 = params.getBoolean("support_h265");
			boolean isSupportDolby = params.getBoolean("support_dolby");
			boolean isSupportDolbyVision = params.getBoolean("support_dolbyvision");
			boolean isSupportHdr10 = params.getBoolean("support_hdr10");
			boolean isSupportH264_4k = params.getBoolean("support_4k_h264");
			boolean isSupportH211_4k = params.getBoolean("support_4k_h211");
			int supportDefn_1080p50 = params.getInt32("1080P50");
			int supportDefn_x_1080p = params.getInt32("X1080P");
			JSONObject capability = new JSONObject();

			capability.put("vodH211", Integer.valueOf(0));
			capability.put("liveH211", Integer.valueOf(0));
			// With H265 support, the H211 pair becomes 10 when 4K H211 is also supported,
			// otherwise 5. For example, support_h265=true and support_4k_h211=false gives
			// vodH211=liveH211=5. Without H265 the pair stays at 0.
			if (!isSupportH265) {
				;
			}
			else {
				if (isSupportH211_4k) {
					capability.put("vodH211", Integer.valueOf(10));
					capability.put("liveH211", Integer.valueOf(10));
				} else {
					capability.put("vodH211", Integer.valueOf(5));
					capability.put("liveH211", Integer.valueOf(5));
				}
			}
			// The H264 pair stays at 10 only when support_4k_h264 is set; otherwise it drops to 5.
			capability.put("vodH264", Integer.valueOf(10));
			capability.put("liveH264", Integer.valueOf(10));
			if (isSupportH264_4k) {
				;
			} else {
				capability.put("vodH264", Integer.valueOf(5));
				capability.put("liveH264", Integer.valueOf(5));
			}
			capability.put("vodDolby", Integer.valueOf(0));
			capability.put("liveDolby", Integer.valueOf(0));
			if (!isSupportDolby) {
				;
			}
			else {
				capability.put("vodDolby", Integer.valueOf(7));
				capability.put("liveDolby", Integer.valueOf(7));
			}

			// This pair depends on its own flag, but its level (10 or 5) is picked by the 4K H211
			// flag, not by the H264 or H265 flags.
			capability.put("vodDolbyVision", Integer.valueOf(0));
			capability.put("liveDolbyVision", Integer.valueOf(0));
			if (!isSupportDolbyVision) {
				;
			} else {
				capability.put("vodDolbyVision", Integer.valueOf(10));
				capability.put("liveDolbyVision", Integer.valueOf(10));
				if (isSupportH211_4k) {
					;
				} else {
					capability.put("vodDolbyVision", Integer.valueOf(5));
					capability.put("liveDolbyVision", Integer.valueOf(5));
				}
			}
			capability.put("vodHdr10", Integer.valueOf(0));
			capability.put("liveHdr10", Integer.valueOf(0));
			if (isSupportHdr10) {
				capability.put("vodHdr10", Integer.valueOf(10));
				capability.put("liveHdr10", Integer.valueOf(10));
				if (isSupportH211_4k) {
					;
				}
				else {
					capability.put("vodHdr10", Integer.valueOf(5));
					capability.put("liveHdr10", Integer.valueOf(5));
				}
			}
			// The two definition values are copied as they are, for both vod and live, whatever
			// they are.
			capability.put("vod1080P50", Integer.valueOf(supportDefn_1080p50));
			capability.put("live1080P50", Integer.valueOf(supportDefn_1080p50));
			capability.put("vodX1080P", Integer.valueOf(supportDefn_x_1080p));
			capability.put("liveX1080P", Integer.valueOf(supportDefn_x_1080p));

			JSONObject extraInfo = new JSONObject();
			// Each rate limit is added to extraInfo only when getInt32 does not return -1, so
			// unset limits leave no key behind.
			if (params
					.getInt32("ratePlayMaxDefinition4Dolby") != -1) {
				extraInfo.put("ratePlayMaxDefinition4Dolby", Integer.valueOf(params.getInt32("ratePlayMaxDefinition4Dolby")));
			}
			if (params
					.getInt32("ratePlayMaxDefinition") != -1) {
				extraInfo.put("ratePlayMaxDefinition", Integer.valueOf(params.getInt32("ratePlayMaxDefinition")));
			}
			// A value of 1 becomes true and 0 becomes false. Any other value, including the -1
			// default, leaves the key out.
			int isSwitchBitstreamSmooth = params.getInt32(
					"switchBitstreamSmooth", -1);
			if (isSwitchBitstreamSmooth == 1) {
				extraInfo.put("switchBitstreamSmooth", Boolean.valueOf(true));
			} else if (isSwitchBitstreamSmooth == 0) {
				extraInfo.put("switchBitstreamSmooth", Boolean.valueOf(false));
			}

			// extraInfo is attached only when at least one of the entries above was added.
			if (!extraInfo.isEmpty()) {
				capability.put("extraInfo", extraInfo);
			}
			JSONObject playersCapability = new JSONObject();
			// For type -1 or 0, only the system capability is published. Type 1 also publishes a
			// "pumaCapability" object with every entry set to 0, and sets "player_type_config" to
			// "1". Type 2 sets "player_type_config" to "2" but adds no capability, so
			// "players_capability" becomes "{}". Any other type also ends up with "{}".
			int playerType = params.getInt32("i_player_type", -1);
			if ((playerType == -1) || (playerType == 0)) {
				playersCapability.put("systemCapability", capability);
			}
			else if (playerType == 1) {
				map.put("player_type_config", "{\"common\":\"1\",\"carousel\":\"1\"}");
				playersCapability.put("systemCapability", capability);

				JSONObject pumaCapability = new JSONObject();
				pumaCapability.put("vodH211", Integer.valueOf(0));
				pumaCapability.put("liveH211", Integer.valueOf(0));
				pumaCapability.put("vodH264", Integer.valueOf(0));
				pumaCapability.put("liveH264", Integer.valueOf(0));
				pumaCapability.put("vodDolby", Integer.valueOf(0));
				playersCapability.put("pumaCapability", pumaCapability);
			} else if (playerType == 2) {
				map.put("player_type_config", "{\"common\":\"2\",\"carousel\":\"2\"}");
			}

			map.put("players_capability", playersCapability.toJSONString().toString());
		}
		LogUtils.d(this.TAG, "<< createSettingJsonByCustomer override=" + isOverrideOnlineConfig + ", ret=" + map);
		return map;
	}

	/**
	 * Returns a JSON object naming the copied certificate file, or "" when the copy gave no path.
	 * The caller adds "s_uniapi_configjson" only when the result is not empty.
	 */
	private String createUniapiConfigJson(Context context) {
		String caFilePath = getCaFilePath(context);
		if (!(StringUtils2.isEmpty(caFilePath))) {
			JSONObject configJson = new JSONObject();
			configJson.put("SSLCertFilePath", caFilePath);

			return configJson.toJSONString();
		}
		return "";
	}

	private void doSpecialCommond() {
		// Runs only on the one build model compared here. It sets a system property through a
		// shell command, and if that fails it only logs, so initialization goes on.
		if (!("9S51_Q7".equals(Build.MODEL)))
			return;
		Runtime runtime = Runtime.getRuntime();
		try {
			runtime.exec("setprop third.get.mstype 3");
			LogUtils.d("UniPlayerSdkManager", "doSpecialCommond for 9S51_Q7 success");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("UniPlayerSdkManager", "doSpecialCommond for 9S51_Q7 failed");
		}
	}

	/**
	 * The level-based preloader bitstream is used when the parsed bitstream config has level mode
	 * enabled; otherwise the custom bitstream is built from the same parameter.
	 */
	private BitStream getBitManagerMatchPreLoader(Parameter parameter) {
		if (BitStreamConfigParse.getEnableLevel())
			return LevelBitStreamUtils.buildPreloaderBitStream(parameter);
		return LevelBitStreamUtils.buildCustomBitStream(parameter);
	}

	private String getCaFilePath(Context context) {
		// The certificate asset is read from the runtime environment's context and copied into the
		// files of the given context; the returned path is what gets written into the uniapi
		// config.
		String fullPath = AssetFileUtils.copyAssetFileToFile(PlayerRuntimeEnv.instance().getContext(), "config/cacert_b.pem", context, "cacert_b.pem");
		LogUtils.d(this.TAG, "getCaFilePath, fullPath=" + fullPath);
		return fullPath;
	}

	/**
	 * Writes the package config text to "sdk.cfg" in the app's files directory and returns that
	 * file's path. An empty config returns "" with no file written, and that skips the whole
	 * build-type-1 block in updateInitParameter.
	 */
	private String getConfigFilePath(Context context) {
		String configContent = SdkPackageConfig.getPackageConfig();
		LogUtils.d(this.TAG, "getConfigFilePath, content=" + configContent);
		if (StringUtils2.isEmpty(configContent)) {
			return "";
		}
		String fullPath = context.getFilesDir().getAbsolutePath();
		AssetFileUtils.writeLocalFile(configContent, fullPath, "sdk.cfg");
		return fullPath + "/sdk.cfg";
	}

	private void initForInteractAdCacheStrategy() {
		// The chosen cache position is passed to the strategy, which is first initialized and then
		// applied, in that order. Exceptions from this method are caught by initialize() so they
		// cannot stop initialization.
		int position = AdCacheUtils.foundCacheDir(mAppContext, "/qcache/data/ad_cache", 30L);
		LogUtils.i(TAG, "AdCacheUtils initForInteractAdCacheStrategy position = " + position);
		InteractAdCacheStrategy interactAdCacheStrategy = new InteractAdCacheStrategy(position);
		interactAdCacheStrategy.init(mAppContext);
		interactAdCacheStrategy.apply(mAppContext);
	}

	private void initForTvSdk(Parameter parameter) {
		LogUtils.d(this.TAG, "initForTvSdk()");
		// run() is called rather than start(), so the device-fingerprint task runs on the calling
		// thread. SdkConfig therefore already holds the fingerprint, or "" on failure, before
		// plugin upgrade and image setup begin.
		Thread initDeviceFingerThread = new Thread(
				new DeviceFingerInitTask(PlayerRuntimeEnv.instance().getContext(),new DeviceFingerInitTask.Callback() {
					public void onFailed(String cause) {
						SdkConfig.getInstance().setDeviceFinger("");
					}
					public void onSuccess(String deviceFinger) {
						SdkConfig.getInstance().setDeviceFinger(deviceFinger);
					}
				}));
		initDeviceFingerThread.run();
		initSdkPluginUpgrade();
		initImageProvider();
	}

	/**
	 * Called after initialize() has already initialized the image provider with the runtime
	 * context. This second setup uses the app context and applies the cache sizes, and RGB_565
	 * decoding takes 2 bytes per pixel.
	 */
	private void initImageProvider() {
		DownloaderAPI.getDownloader().initialize(this.mAppContext, "");
		DownloaderAPI.getDownloader().setGifLimitSize(1024);

		ImageProviderApi.getImageProvider().initialize(this.mAppContext, "");
		ImageProviderApi.getImageProvider().setMemoryCacheSize(5242880);
		ImageProviderApi.getImageProvider().setBitmapPoolSize(3145728);
		ImageProviderApi.getImageProvider().setDecodeConfig(Bitmap.Config.RGB_565);
	}

	private void initSdkPluginUpgrade() {
		LogUtils.d(this.TAG, "initSdkPluginUpgrade");
		// These properties go with plugin upgrade requests; "Authorization" is taken from
		// SdkConfig extra info, which must be filled in before this runs.
		UpdateApiProperty properties = UpdateApiProperty.getInstance();
		properties.putString("apkVer", com.norlelor.sdk.player.Build.getVersion());
		properties.putString("Authorization", SdkConfig.getInstance().getExtraInfo("Authorization"));

		properties.putString("opVer", Build.VERSION.RELEASE);
		properties.putString("chip", "1");
		properties.putString("platformModel", Build.MODEL);
		properties.putString("productModel", "TVSDK");
		properties.putString("sdkVer", String.valueOf(Build.VERSION.SDK_INT));
		properties.putString("mem", String.valueOf(DeviceUtils.getTotalMemory()));
		properties.putString("apkVer", com.norlelor.sdk.player.Build.getVersion());

		// Sets the fetcher above as the route for upgrade data. When a download finishes, the
		// plugin listener gets the plugin id, provided both the listener and the params are
		// non-null.
		PluginManager.instance().setUpdateFetcher(this.mPluginUpdateFetcher);
		PluginManager.instance().setDownloadListener(new IPluginDownloadListener() {
			public void downloaded(PluginPingbackParams pluginPingbackParams) {
				LogUtils.i(PlayerSdkImpl.this.TAG, "plugin pluginsdkplayer downloaded: pluginPingbackParams" + pluginPingbackParams + "/" + String.valueOf(mPluginListener));
				if ((PlayerSdkImpl.this.mPluginListener != null) && (pluginPingbackParams != null))
					PlayerSdkImpl.this.mPluginListener.onUpdated(pluginPingbackParams.get("pluginid"));
			}

			public void startdownload(PluginPingbackParams pluginPingbackParams) {
			}
		});
	}

	/**
	 * A null error from the native SDK means success. mInitialized is set before notifySuccess, so
	 * a listener that runs on the main thread already finds the getters enabled.
	 */
	private synchronized void initializeUniPlayerSdk(Context context, Parameter parameter, PlayerSdk.OnInitializedListener listener) {
		ISdkError error = this.mUniPlayerSdk.initialize(context, parameter);
		if (error == null) {
			this.mInitialized = true;
			// Only for build type 1: invoke type 30 sends the init parameter's escaped params to
			// ConfigProvider and the native SDK, and then a pingback map carrying the Wi-Fi BSSID
			// is sent as invoke type 17.
			if (com.norlelor.sdk.player.Build.getBuildType() == 1) {
				Parameter params = Parameter.createInstance();
				invokeParams(30, parameter);
				params.setInvokeType(17);
				Map infoGroup = new HashMap();
				infoGroup.put("ap_mac", UniplayerUtils.getWifiBSSID());
				params.setGroupParams("m_pingback_map", infoGroup);
				this.mUniPlayerSdk.invokeParams(params);
				SdkConfig.getInstance().initConfig();
			}
			PlayerConfigCache.saveConfig(this.mAppContext, "ver_code", com.norlelor.sdk.player.Build.getVersion());
			// Because the notification is posted, it runs on the main looper after this call has
			// returned, so initBitStreamConfig on the next line runs first when the caller is on
			// the main thread.
			notifySuccess(listener);
			BitStreamConfigParse.initBitStreamConfig(parameter);
		} else {
			notifyFailed(listener, error);
		}
	}

	/**
	 * Reads mAppContext, so it must not run before initialize() has set that field. The failure is
	 * delivered later on the main thread, and a null listener is skipped.
	 */
	private void notifyFailed(PlayerSdk.OnInitializedListener listener, ISdkError error) {
		LogUtils.d(this.TAG, "notifyFailed(listener=" + listener + ", error=" + error + ")");
		if (listener == null)
			return;
		Looper mainLooper = this.mAppContext.getMainLooper();
		Handler handler = new Handler(mainLooper);
		handler.post(new Runnable(){
			public void run(){
				listener.onFailed(error);
			}
		});
	}

	/**
	 * Uses the same main-looper posting as notifyFailed, and also relies on mAppContext already
	 * being set.
	 */
	private void notifySuccess(PlayerSdk.OnInitializedListener listener) {
		LogUtils.d(this.TAG, "notifySuccess(listener=" + listener + ")");
		if (listener == null)
			return;
		Looper mainLooper = this.mAppContext.getMainLooper();
		Handler handler = new Handler(mainLooper);
		handler.post(new Runnable(){
			public void run(){
				listener.onSuccess();
			}
		});
	}

	/**
	 * Has no effect until initialization has succeeded.
	 */
	private void setEnableHcdnPreDeploy(boolean enable) {
		if (this.mInitialized)
			HcdnManager.getInstance().setHcdnIdleState(enable);
	}

	/**
	 * The request is ignored while mIsPlaying is true, so cleaning can be turned on or off only
	 * while nothing is reported as playing.
	 */
	private void setHcdnCleanAvailable(boolean availiable) {
		LogUtils.d(this.TAG, "setHcdnCleanAvailable mIsPlaying " + this.mIsPlaying + ",isAvailable " + availiable);
		if (!mIsPlaying)
			HCDNManager.setCleanAvailable(availiable);
	}

	private void setPlayerState(boolean val) {
		LogUtils.d(this.TAG, "setPlayerState （isPlaying： " + val + ")");
		this.mIsPlaying = val;
	}

	/**
	 * Changes the given parameter in place and returns that same object. This is why initialize()
	 * can later read "m_escaped_params" from its own parameter.
	 */
	private Parameter updateInitParameter(Context context, Parameter intent) {
		intent.setObject("p_plugin_context", context);

		// The native library paths come from PlayerRuntimeEnv, which initialize() sets up before
		// calling this method.
		String validPath = UniplayerUtils.getValidPath(PlayerRuntimeEnv.instance().getNativeLibDir());
		intent.setString("s_native_lib_path", validPath);
		intent.setString("s_native_lib_json_path", UniplayerUtils.createModulePathJsonString(validPath));

		intent.setString("s_plugin_version", PlayerRuntimeEnv.instance().getPluginVersion());
		// The string concatenation turns the external storage File into its path string.
		intent.setString("s_sdk_root_path", "" + Environment.getExternalStorageDirectory());
		intent.setString("s_app_files_dir", context.getFilesDir().getAbsolutePath());
		DisplayMetrics displayMetrics = this.mAppContext.getResources().getDisplayMetrics();
		intent.setInt32("i_screen_width", displayMetrics.widthPixels);
		intent.setInt32("i_screen_height", displayMetrics.heightPixels);
		intent.setInt32("i_screen_dpi", displayMetrics.densityDpi);
		intent.setString("s_os_build_version", Build.VERSION.RELEASE);
		intent.setString("s_os_build_model", Build.MODEL);
		intent.setString("s_os_build_hardware", Build.HARDWARE);
		intent.setBoolean("b_enable_cube_sys_player", true);
		intent.setString("s_interact_version", INTERACT_CURRENT_SUPPORT_VERSION);

		String configFilePath = getConfigFilePath(context);
		String jsDefaultJsUrl = null;
		// Build type 0 copies the player config and JS files using the app context. Build type 1
		// uses the runtime environment's context instead, and does so only when a package config
		// file was written.
		if (com.norlelor.sdk.player.Build.getBuildType() == 0) {
			PlayerConfigUtils.copyPlayerConfigFromAssets(this.mAppContext);
			jsDefaultJsUrl = JsFileUtils.getJsConfigFilePath(this.mAppContext);
			intent.setString("s_js_default_path", jsDefaultJsUrl);
			intent.setString("s_capability_local_js", JsFileUtils.getJsCapabilityFilePath(this.mAppContext));
			intent.setString("s_plug_info_local_js", JsFileUtils.getJsLocalDefaultPluginInfo(this.mAppContext));
			LogUtils.d(this.TAG, "jsDefaultJsUrl: " + jsDefaultJsUrl + ", plugin Context : " + PlayerRuntimeEnv.instance().getContext());
		} else if (com.norlelor.sdk.player.Build.getBuildType() == 1) {
			intent.setObject("p_sdk_plugin_context", PlayerPluginProvider.getInstance().getContext());
			if (!(StringUtils2.isEmpty(configFilePath))) {
				intent.setString("s_app_version", com.norlelor.sdk.player.Build.getVersion());
				intent.setString("s_package_config_path", configFilePath);
				intent.setString("s_mac_addr", DeviceUtils.getMacAddr());
				intent.setBoolean("b_is_debug", intent.getBoolean("b_is_debug"));
				intent.setString("s_device_info", intent.getString("s_device_info"));

				PlayerConfigUtils.copyPlayerConfigFromAssets(PlayerRuntimeEnv.instance().getContext());
				jsDefaultJsUrl = JsFileUtils.getJsConfigFilePath(PlayerRuntimeEnv.instance().getContext());
				intent.setString("s_js_default_path", jsDefaultJsUrl);
				intent.setString("s_capability_local_js", JsFileUtils.getJsCapabilityFilePath(PlayerRuntimeEnv.instance().getContext()));
				intent.setString("s_plug_info_local_js", JsFileUtils.getJsLocalDefaultPluginInfo(PlayerRuntimeEnv.instance().getContext()));
				intent.setInt32("i_dolby_mode", intent.getInt32("i_dolby_mode"));

				// The escaped setting map gets "open_hcdn"="0" when "force_close_hcdn" is set,
				// even when the customer override is off and the map is otherwise empty.
				Map<String, String> settingMap = createSettingMapByCustomer(intent);
				if (intent.getBoolean("force_close_hcdn", false)) {
					settingMap.put("open_hcdn", "0");
				}
				intent.setGroupParams("m_escaped_params", settingMap);
				LogUtils.d(this.TAG, "configFilePath" + configFilePath + "), jsDefaultJsUrl=" + jsDefaultJsUrl); 
				String uniapiConfigJson = createUniapiConfigJson(context);
				if (!(StringUtils2.isEmpty(uniapiConfigJson))) {
					intent.setString("s_uniapi_configjson", uniapiConfigJson);
				}
				LogUtils.d(this.TAG, "uniapiConfigJson:" + uniapiConfigJson + ")");
			}
		}
		return intent;
	}

	/**
	 * Until initialization succeeds, the media is returned unchanged.
	 */
	public IMedia correctMedia(IMedia media) {
		LogUtils.d(this.TAG, "correctMedia media " + media);
		if (this.mInitialized) {
			return this.mUniPlayerSdk.correctMedia(media);
		}
		return media;
	}

	public IMediaPreloader createMediaPreloader(String url, int type, Parameter parameter, boolean isLoop) {
		// The bitstream is chosen by getBitManagerMatchPreLoader, so preloaders follow the same
		// level or custom mode as the loaded bitstream config.
		IMediaPreloader mediaPreloader = new SdkMediaPreloader(url, type, getBitManagerMatchPreLoader(parameter), isLoop);
		LogUtils.d(this.TAG, "createMediaPreloader: preloader=" + mediaPreloader);
		return mediaPreloader;
	}

	/**
	 * Each call replaces the tracked current player. For build type 1 it also sends a pingback map
	 * with "s2" as invoke type 17.
	 */
	public IMediaPlayer createPlayer(Parameter params) {
		IMediaPlayer player = this.mMediaPlayerFactory.createPlayer(this.mAppContext, params);
		LogUtils.i(this.TAG, "createPlayer return " + player);
		this.mCurrentPlayer = new WeakReference(player);
		if (com.norlelor.sdk.player.Build.getBuildType() == 1) {
			Parameter parameter = Parameter.createInstance();
			Map infoGroup = new HashMap();
			infoGroup.put("s2", "simple_sdk");
			parameter.setGroupParams("m_pingback_map", infoGroup);
			PlayerSdk.getInstance().invokeParams(17, parameter);
		}
		LogUtils.d(this.TAG, "createPlayer return " + player);
		return player;
	}

	public IVideoOverlay createVideoOverlay(ViewGroup parent) {
		LogUtils.d(this.TAG, "createVideoOverlay parent:" + parent);
		return new VideoViewGroup(this.mAppContext, parent);
	}

	public AccountManager getAccountManager() {
		if (this.mInitialized) {
			return AccountManagerImpl.getInstance();
		}
		return null;
	}

	public IAdCacheManager getAdCacheManager() {
		LogUtils.d(this.TAG, "getAdCacheManager()");
		if (this.mInitialized) {
			return AdCacheManagerImpl.getInstance();
		}
		return null;
	}

	public String getBuildJsParams() {
		if (this.mInitialized) {
			return this.mUniPlayerSdk.getBuildJsParams();
		}
		return "";
	}

	public ICarouselDataProvider getCarouselDataProvider() {
		if (this.mInitialized) {
			return CarouselDataProvider.getInstance();
		}
		return null;
	}

	public IConfigProvider getConfigProvider() {
		if (this.mInitialized) {
			return ConfigProvider.getInstance();
		}
		return null;
	}

	/**
	 * Returns null before any player has been created, or after the last created player has been
	 * garbage collected.
	 */
	public IMediaPlayer getCurrentPlayer() {
		WeakReference<IMediaPlayer> currentPlayer = this.mCurrentPlayer;
		if (currentPlayer != null) {
			return currentPlayer.get();
		}
		return null;
	}

	public DataManager getDataManager() {
		if (this.mInitialized) {
			return DataManagerImpl.getInstance();
		}
		return null;
	}

	public int getDefaultPlayerType() {
		if (this.mInitialized) {
			return this.mUniPlayerSdk.getDefaultPlayerType();
		}
		return -1;
	}

	public FeedBackManager getFeedBackManager() {
		return FeedbackManagerImpl.getInstance();
	}

	/**
	 * Returns a new recorder wrapper on each call. The shared history recorder is closed after
	 * both success and failure, and a failure delivers an empty list. When no recorder exists, the
	 * consumer is never called.
	 */
	public InteractStoryLineRecorder getInteractStoryLineRecorder() {
		return new InteractStoryLineRecorder() {
			public void getActiveStoryLine(String channelId, String uniqueId, final DataConsumer<List<StoryLineNode>> dataConsumer) {
				IIVHistoryRecorder recorder = IVHistoryRecorderManager.getInstance().getRecorder();
				if (recorder != null) {
					recorder.getActiveStoryLineAsync(channelId, uniqueId, new IIVRecorderCallback<List<IVStoryLineBlockBean>>() {
						public void onFail(int code, List<IVStoryLineBlockBean> data) {
							LogUtils.e(PlayerSdkImpl.this.TAG, "getActiveStoryLine onFailed, code=" + code);
							dataConsumer.acceptData(new ArrayList());
							IVHistoryRecorderManager.getInstance().closeRecorder();
						}
						public void onSuccess(List<IVStoryLineBlockBean> data) {
							List resultList = new ArrayList(data);
							LogUtils.d(PlayerSdkImpl.this.TAG, "getActiveStoryLine size=" + resultList.size());
							dataConsumer.acceptData(resultList);
							IVHistoryRecorderManager.getInstance().closeRecorder();
						}
					});
				} else {
					LogUtils.e(PlayerSdkImpl.this.TAG, "getActiveStoryLine recorder is null");
					return;
				}
			}
		};
	}

	public IMediaProfile getMediaProfile() {
		if (this.mInitialized) {
			return new MediaProfile();
		}
		return null;
	}

	public IPlayerCapabilityManager getPlayerCapabilityManager() {
		if (this.mInitialized) {
			return PlayerCapabilityManager.getInstance();
		}
		return null;
	}

	public String getVersion() {
		return this.mUniPlayerSdk.getVersion();
	}

	public IVideoPreloader getVideoPreloader() {
		if (this.mInitialized) {
			return this.mUniPlayerSdk.getVideoProloader();
		}
		return null;
	}

	/**
	 * The order of steps matters. The runtime environment and native libraries are set up before
	 * the parameter is filled in, and the native-plugin listener is registered before the native
	 * SDK is initialized. ConfigProvider is initialized after the native SDK, and the TV-SDK
	 * extras run only for build type 1.
	 */
	public void initialize(Context context, Parameter parameter, PlayerSdk.OnInitializedListener listener) {
		if (this.mInitialized) {
			notifySuccess(listener);
			return;
		}
		ViewPositionManager.init(R.id.position_tag);

		this.mAppContext = context.getApplicationContext();
		PlayerRuntimeEnv.instance().init(this.mAppContext, parameter);

		GlobalParameterManager.getInstance().initialize(parameter);
		LibrariesLoader.loadLibraries(this.mAppContext, parameter);

		PlayerSdk.getInstance().setWhiteListListener(this.mOnWhiteListListener);
		this.mUniPlayerSdk.setOnNativePluginStateChangedListener(new MyOnPluginStateChangedListener(context));
		initializeUniPlayerSdk(context, updateInitParameter(context, parameter), listener);
		if (com.norlelor.sdk.player.Build.getBuildType() == 1) {
			ErrorCodeWrapper.getInstance().sendDownLoadErrorCodeMessage(new IErrorCodeProvider.Callback() {
				public void onException(Exception e, String arg, String url) {
					LogUtils.d(PlayerSdkImpl.this.TAG, "onException " + e + " ,arg: " + arg + " ,url: " + url);
				}
				public void onSuccess(String info) {
					LogUtils.d(PlayerSdkImpl.this.TAG, "onSuccess " + info);
				}
			});
		}

		ConfigProvider.getInstance().initlize(this.mAppContext);
		// Reads the escaped params that updateInitParameter may have added to this same parameter
		// object.
		ConfigProvider.getInstance().updateForcedParams(parameter.getGroupParams("m_escaped_params"));
		ImageProviderApi.getImageProvider().initialize(PlayerRuntimeEnv.instance().getContext());
		doSpecialCommond();
		FeedbackManagerImpl.getInstance().initialize();
		if (com.norlelor.sdk.player.Build.getBuildType() == 1) {
			initForTvSdk(parameter);
		}
		SwitchBitStreamSkipAd.getInstance().initlize(this.mAppContext);
		// A failure in ad cache setup is printed and swallowed, so initialize() still finishes.
		try{
			initForInteractAdCacheStrategy();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * The invoke type is stamped onto the parameter before dispatch. Types 2002, 1005, 1001, 1006
	 * and 54 are handled here and not forwarded. Type 30 updates the forced params and then
	 * forwards, and all other types are forwarded unchanged.
	 */
	public void invokeParams(int invokeType, Parameter parameter) {
		LogUtils.d(this.TAG, "invokeParams invokeType: " + invokeType + "params:" + parameter);
		parameter.setInvokeType(invokeType);
		switch (invokeType) {
			default:
				UniPlayerSdk.getInstance().invokeParams(parameter);
				break;
			case 30:
				ConfigProvider.getInstance().updateForcedParams(parameter.getGroupParams("m_escaped_params"));
				UniPlayerSdk.getInstance().invokeParams(parameter);
				break;
			case 2002:
				UniPlayerSdk.getInstance().initNativeCrash();
				break;
			case 1005:
				LogUtils.d(this.TAG, "invokeParams （type： " + invokeType + ", params: " + parameter.getBoolean("b_hcdn_clean_available"));
				setHcdnCleanAvailable(parameter.getBoolean("b_hcdn_clean_available"));
				break;
			case 1001:
				setEnableHcdnPreDeploy(parameter.getBoolean("b_enable_hcdn_deploy"));
				break;
			case 1006:
				setPlayerState(parameter.getBoolean("b_set_player_state"));
				break;
			case 54:
				BitStreamConfigParse.updateBitStreamConfigData(parameter.getString("s_bitstream_config_url"));
		}
	}

	public boolean isSupportTimeShift() {
		return this.mUniPlayerSdk.isSupportTimeShift();
	}

	/**
	 * For build type 1, the error-code thread started in initialize() is also released.
	 */
	public void release() {
		LogUtils.d(TAG, ">> release()");
		UniPlayerSdk.getInstance().release();
		if (com.norlelor.sdk.player.Build.getBuildType() == 1) {
			ErrorCodeWrapper.getInstance().releaseErrorCodeThread();
		}
		LogUtils.d(TAG, "<< release()");
	}

	public void setLogLevel(int level) {
		this.mUniPlayerSdk.setLogLevel(level);
	}

	public void setOnPluginStateChangedListener(PlayerSdk.OnPluginStateChangedListener listener) {
		LogUtils.i(this.TAG, "setOnPluginStateChangedListener listener:" + listener);
		this.mPluginListener = listener;
	}

	public void setOnQosListener(PlayerSdk.OnQosListener listener) {
		this.mUniPlayerSdk.setOnQosListener(listener);
	}

	public void setPlayerCapabilityListener(PlayerSdk.OnPlayerCapabilityListener l) {
		this.mUniPlayerSdk.setPlayerCapabilityListener(l);
	}

	public void setWhiteListListener(PlayerSdk.OnWhiteListListener listener) {
		this.mUniPlayerSdk.setWhiteListListener(listener);
	}

	/**
	 * Receives native plugin events and passes them on to the listener set through
	 * setOnPluginStateChangedListener. The captured context is the one given to initialize(), not
	 * the application context.
	 */
	private class MyOnPluginStateChangedListener
	implements UniPlayerSdk.OnNativePluginStateChangedListener
	{
		private Context mContext;

		MyOnPluginStateChangedListener(Context context)
		{
			this.mContext = context;
		}

		public void onLoaded(Map<String, String> pluginInfo) {
			final String pluginname = pluginInfo.get("pluginid");
			final String modulePathJson = pluginInfo.get("moduleJsonPath");
			final String configPath = pluginInfo.get("configPath");
			// HCDN startup runs on its own "StartHcdn" thread. Any Throwable there is only logged,
			// and the plugin listener below is notified without waiting for that thread.
			if (pluginname.equals("libhcdnplugin")){
				new Thread8K(new Runnable() {
					public void run() {
						try {
							boolean isCleanEnabled = ConfigProvider.getInstance().getBoolean("hcdn_clean_enabled");
							LogUtils.d(PlayerSdkImpl.this.TAG, "mOnPumaPluginLoadListener, onLoaded() ,isCleanEnabled:" + isCleanEnabled + ")");
							HCDNManager.initialize(PlayerSdkImpl.MyOnPluginStateChangedListener.this.mContext, modulePathJson, configPath, isCleanEnabled);
						} catch (Throwable e) {
							LogUtils.e(PlayerSdkImpl.this.TAG, "StartHcdn failed");
						}
					}
				},"StartHcdn").start();
			}

			if (PlayerSdkImpl.this.mPluginListener != null)
				PlayerSdkImpl.this.mPluginListener.onLoaded(pluginname);
		}

		public void onUpdated(Map<String, String> pluginInfo) {
			String pstr = pluginInfo.get("pluginid");
			if (PlayerSdkImpl.this.mPluginListener != null)
				PlayerSdkImpl.this.mPluginListener.onUpdated(pstr);
		}
	}

	private class MyPluginDataCallback
	implements INetworkDataCallback
	{
		private IPluginUpgradeDataCallback mPluginUpdateCallback;

		public MyPluginDataCallback(IPluginUpgradeDataCallback callback)
		{
			this.mPluginUpdateCallback = callback;
		}

		/**
		 * The reply is used only when the HTTP code is 200 and the API code is 0. The first bundle
		 * whose "uri" is "pluginsdkplayer" becomes an UpgradeInfo, and all other bundles are
		 * ignored.
		 */
		public void onDone(NetworkData data) {
			LogUtils.d(PlayerSdkImpl.this.TAG, ">>fetchNetworkData onDone:" + data.getApiCode() + "/" + data.getHttpCode() + "/" + data.getResponse());
			int httpCode = data.getHttpCode();
			int apiCode = data.getApiCode();
			if ((httpCode == 200) && (apiCode == 0)) {
				String response = data.getResponse();
				JSONObject responseJson = JSON.parseObject(response);
				JSONArray jsonArray = responseJson.getJSONArray("bundles");

				int arraySize = jsonArray.size();
				JSONObject bundlesJson = null;
				for (int i = 0; i < arraySize; ++i) {
					JSONObject bundleJson = jsonArray.getJSONObject(i);
					String pluginId = bundleJson.getString("uri");
					if ((pluginId != null) && (pluginId.equals("pluginsdkplayer"))) {
						bundlesJson = bundleJson;
						break;
					}
				}
				// no bundle for the player plugin in the response
				if (bundlesJson == null) {
					LogUtils.w(PlayerSdkImpl.this.TAG, "<<fetchNetworkData onDone failed");
					return;
				}
				String apiId = bundlesJson.getString("uri");
				String apiVer = bundlesJson.getString("version");
				String option = bundlesJson.getString("option");
				String md5 = bundlesJson.getString("md5");
				String requestUrl = bundlesJson.getString("url");
				LogUtils.d(PlayerSdkImpl.this.TAG, "fetchNetworkData onDone:" + apiId + ",version:" + apiVer + ",option:" + option + ",md5:" + md5 + ",url:" + requestUrl);

				// The action, url, version and md5 come from the matching bundle, while the tip
				// comes from the top-level "upTip" field. A null upgrade callback simply receives
				// nothing.
				UpgradeInfo upgradeInfo = new UpgradeInfo();
				upgradeInfo.setType(bundlesJson.getIntValue("action"));
				upgradeInfo.setUrl(bundlesJson.getString("url"));
				upgradeInfo.setVersion(bundlesJson.getString("version"));
				upgradeInfo.setTip(responseJson.getString("upTip"));
				upgradeInfo.setMd5(bundlesJson.getString("md5"));
				IPluginUpgradeDataCallback callback = this.mPluginUpdateCallback;
				if (callback != null) {
					callback.onDone(upgradeInfo);
				}
			}
			else {
				// On a failed reply the upgrade callback is not called at all.
				LogUtils.w(PlayerSdkImpl.this.TAG, "<<fetchNetworkData onDone failed");
			}
		}
	}
}
