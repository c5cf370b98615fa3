/*
 * JSON key names for player setup, kept as string constants so producers and readers of the setup
 * JSON use the same spelling. The first group of keys lines up with fields of UniPlayerParameter
 * and the second group with per-title values such as those MediaInfo holds. org.json key lookups
 * are case-sensitive, so each value here must match the JSON exactly.
 */
package com.bralazo.uniplayer.wonder;

public class Const {
    public final static String JSON_APPVERSION = "appVersion";
    /**
     * Lower-case "deviceid", unlike the camel-cased deviceId field in UniPlayerParameter.
     */
    public final static String JSON_DEVICEID = "deviceid";
    public final static String JSON_SDK_ROOT_PATH = "sdkRootPath";
    public final static String JSON_UUID = "uuid";
    public final static String JSON_AGENT_TYPE = "agentType";
    /**
     * The key reads "playerCodecType" while the matching UniPlayerParameter field is
     * playerCodeType, so code that maps one to the other must translate the name.
     */
    public final static String JSON_PLAYER_COCEC_TYPE = "playerCodecType";
    public final static String JSON_MODULE_JSON_PATH = "moduleJsonPath";
    public final static String JSON_PACKAGE_CONFIG_FILE_PATH = "packageConfigFilePath";
    public final static String JSON_SKIP_HEADER_AND_TRAIL = "skipHeaderAndTrail";
    public final static String JSON_PLAYER_TYPE = "playerType";

    /**
     * Keys below describe one title and its viewer, not the device or app.
     */
    public final static String JSON_MEDIATYPE = "mediaType";
    public final static String JSON_ALBUMID = "albumId";
    public final static String JSON_TVID = "tvId";
    public final static String JSON_UID = "uid";
    public final static String JSON_ISVIP = "isVip";
    public final static String JSON_PINGBACK_PUBLIC_FIELDS = "pingBackPublicFields";
    public final static String JSON_PINGBACK_PLAYER_FIELDS = "pingBackPlayerFields";
    public final static String JSON_COOKIE = "cookie";
    public final static String JSON_LITCHI_USER_TYPE = "litchiUserType";
    public final static String JSON_HAPPY_USER_TYPE = "happyUserType";
    public final static String JSON_LOGIN_TYPE = "loginType";
    public final static String JSON_APIKEY = "apikey";
    public final static String JSON_STARTPOS = "startPos";
    public final static String JSON_PING_BACK_DEBUG_MODE = "pingbackDebugMode";
    public final static String JSON_TEMP_USE_VR_ANDROID_PHONE_FLAG = "tempUseVrAndroidPhoneFlag";
}
