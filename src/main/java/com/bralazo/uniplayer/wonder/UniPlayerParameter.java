/*
 * Mutable settings bean that carries device, app, platform and playback options into the player
 * through WonderUniPlayerWrapper.nativeWonderInit. Each field has one getter and one setter, and
 * none of them validates or copies its input, so a null passed to a setter is stored as given. A
 * new instance starts with "" for every string, false for every flag, 2 for playerCodeType, 1024
 * for maxPumaBufferSize and 0 for the remaining ints. WonderPlayerParamParser.parse currently
 * returns such a default instance unchanged, so a caller has to fill in the fields through the
 * setters.
 */
package com.bralazo.uniplayer.wonder;

public class UniPlayerParameter {
    /**
     * String fields default to "" rather than null, so callers can call String methods on an unset
     * value without a null check.
     */
    private String appVersion = "";
    private String pluginVersion = "";
    private String deviceId = "";
    private String deviceInfo = "";
    private String apiKey = "";
    private String uuid = "";
    private String sdkRootPath = "";
    private String packageConfigFilePath = "";
    private String appFileDir = "";
    private String playerPlatformCode = "";
    private String agentType = "";
    private String macAddr = "";
    private String domainName = "";
    private String cdnDispatchParam = "";
    private String moduleJsonPath = "";
    private String pingBackPublicFields = "";
    private String osBuildVersion = "";
    private String osBuildModel = "";
    private String osBuildHardware = "";
    /**
     * Every boolean option starts false, so a feature is off until a setter turns it on.
     */
    private boolean skipHeaderAndTrail = false;
    private boolean pingbackDebugMode = false;
    /**
     * playerType starts at 0; the Const key for it is "playerType".
     */
    private int playerType = 0;
    private boolean tempUseVrAndroidPhoneFlag = false;
    private boolean disableP2PUpload = false;
    private boolean needPauseBeforeSeek = false;
    private boolean enableH265 = false;
    private boolean enableDolby = false;
    private boolean enable4K = false;
    /**
     * The getter and setter expose this as the property debugMode, but the field itself is named
     * isDebugMode, so anything that looks the field up by name must use isDebugMode.
     */
    private boolean isDebugMode = false;
    private boolean canSeekBeforeStart = false;
    private boolean supportYinhePingBack = false;
    /**
     * One of only two ints with a non-zero default. The Const key spells the name
     * "playerCodecType", which does not match this field's name.
     */
    private int playerCodeType = 2;
    /**
     * Defaults to 1024; the setter accepts any int, including zero or negatives.
     */
    private int maxPumaBufferSize = 1024;
    /**
     * The screen width, height and dpi stay 0 until set, so a reader cannot tell an unset size
     * from a real zero.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int screenDpi = 0;
    private int cupidAppId = 0;

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Stores the reference as given; the Const key "appVersion" matches this name.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Const spells the JSON key for this value "deviceid", so a reader must not expect the key to
     * match this property's name.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSdkRootPath() {
        return sdkRootPath;
    }

    public void setSdkRootPath(String sdkRootPath) {
        this.sdkRootPath = sdkRootPath;
    }

    public String getPackageConfigFilePath() {
        return packageConfigFilePath;
    }

    public void setPackageConfigFilePath(String packageConfigFilePath) {
        this.packageConfigFilePath = packageConfigFilePath;
    }

    public String getAppFileDir() {
        return appFileDir;
    }

    public void setAppFileDir(String appFileDir) {
        this.appFileDir = appFileDir;
    }

    public String getPlayerPlatformCode() {
        return playerPlatformCode;
    }

    public void setPlayerPlatformCode(String playerPlatformCode) {
        this.playerPlatformCode = playerPlatformCode;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public int getPlayerCodeType() {
        return playerCodeType;
    }

    /**
     * Stores any int without a range check, replacing the default of 2.
     */
    public void setPlayerCodeType(int playerCodeType) {
        this.playerCodeType = playerCodeType;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getCdnDispatchParam() {
        return cdnDispatchParam;
    }

    public void setCdnDispatchParam(String cdnDispatchParam) {
        this.cdnDispatchParam = cdnDispatchParam;
    }

    public String getModuleJsonPath() {
        return moduleJsonPath;
    }

    public void setModuleJsonPath(String moduleJsonPath) {
        this.moduleJsonPath = moduleJsonPath;
    }

    public String getPingBackPublicFields() {
        return pingBackPublicFields;
    }

    public void setPingBackPublicFields(String pingBackPublicFields) {
        this.pingBackPublicFields = pingBackPublicFields;
    }

    public String getOsBuildVersion() {
        return osBuildVersion;
    }

    public void setOsBuildVersion(String osBuildVersion) {
        this.osBuildVersion = osBuildVersion;
    }

    public String getOsBuildModel() {
        return osBuildModel;
    }

    public void setOsBuildModel(String osBuildModel) {
        this.osBuildModel = osBuildModel;
    }

    public String getOsBuildHardware() {
        return osBuildHardware;
    }

    public void setOsBuildHardware(String osBuildHardware) {
        this.osBuildHardware = osBuildHardware;
    }

    /**
     * The Const key "skipHeaderAndTrail" has the same spelling as this property.
     */
    public boolean isSkipHeaderAndTrail() {
        return skipHeaderAndTrail;
    }

    public void setSkipHeaderAndTrail(boolean skipHeaderAndTrail) {
        this.skipHeaderAndTrail = skipHeaderAndTrail;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /**
     * The Const key is "pingbackDebugMode", with a lower-case b, while the public-fields key is
     * "pingBackPublicFields", so the casing of "back" differs between the two keys.
     */
    public boolean isPingbackDebugMode() {
        return pingbackDebugMode;
    }

    public void setPingbackDebugMode(boolean pingbackDebugMode) {
        this.pingbackDebugMode = pingbackDebugMode;
    }

    public boolean isTempUseVrAndroidPhoneFlag() {
        return tempUseVrAndroidPhoneFlag;
    }

    public void setTempUseVrAndroidPhoneFlag(boolean tempUseVrAndroidPhoneFlag) {
        this.tempUseVrAndroidPhoneFlag = tempUseVrAndroidPhoneFlag;
    }

    public boolean isDisableP2PUpload() {
        return disableP2PUpload;
    }

    public void setDisableP2PUpload(boolean disableP2PUpload) {
        this.disableP2PUpload = disableP2PUpload;
    }

    public boolean isNeedPauseBeforeSeek() {
        return needPauseBeforeSeek;
    }

    public void setNeedPauseBeforeSeek(boolean needPauseBeforeSeek) {
        this.needPauseBeforeSeek = needPauseBeforeSeek;
    }

    public boolean isEnableH265() {
        return enableH265;
    }

    public void setEnableH265(boolean enableH265) {
        this.enableH265 = enableH265;
    }

    public boolean isEnableDolby() {
        return enableDolby;
    }

    public void setEnableDolby(boolean enableDolby) {
        this.enableDolby = enableDolby;
    }

    public boolean isEnable4K() {
        return enable4K;
    }

    public void setEnable4K(boolean enable4K) {
        this.enable4K = enable4K;
    }

    /**
     * The getter keeps the is-prefix of the field name, so this property appears as debugMode, not
     * isDebugMode, to naming-based bean tools.
     */
    public boolean isDebugMode() {
        return isDebugMode;
    }

    /**
     * Assigns the field without this-qualification, because the parameter name debugMode differs
     * from the field name isDebugMode.
     */
    public void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

    public boolean isCanSeekBeforeStart() {
        return canSeekBeforeStart;
    }

    public void setCanSeekBeforeStart(boolean canSeekBeforeStart) {
        this.canSeekBeforeStart = canSeekBeforeStart;
    }

    public boolean isSupportYinhePingBack() {
        return supportYinhePingBack;
    }

    public void setSupportYinhePingBack(boolean supportYinhePingBack) {
        this.supportYinhePingBack = supportYinhePingBack;
    }

    public int getMaxPumaBufferSize() {
        return maxPumaBufferSize;
    }

    /**
     * Replaces the 1024 default; no lower or upper bound is enforced here.
     */
    public void setMaxPumaBufferSize(int maxPumaBufferSize) {
        this.maxPumaBufferSize = maxPumaBufferSize;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenDpi() {
        return screenDpi;
    }

    public void setScreenDpi(int screenDpi) {
        this.screenDpi = screenDpi;
    }

    /**
     * Starts at 0 like the other ints that have no explicit default.
     */
    public int getCupidAppId() {
        return cupidAppId;
    }

    public void setCupidAppId(int cupidAppId) {
        this.cupidAppId = cupidAppId;
    }
}
