/*
 * Holds the shared string keys, request parameter names and integer status codes for the patch
 * steps: check, download, merge and load. It also keeps one mutable static string for a
 * load-result JSON payload, which stays in place from when it is set until it is cleared.
 */
package org.cocos2dx.javascript.tinker.constants;

public class LocalTinkerConstants {

    public static final String TAG_TINKER_PINGBACK = ".tinkerpingback";


    public static final String KEY_TINKER = "tinker";
    /**
     * 测试
     */
    public static final String URL_PATCH_INFO_IP = "192.168.1.100";
    /**
     * 测试：请求补丁信息的接口
     */
    public static final String URL_PATCH_INFO_REQUEST = "http://" + URL_PATCH_INFO_IP + "/patch_info.json";
    /**
     * KEY_PATCH_VERSION below has the same string value as PARAM_PATCH_VERSION, and
     * LocalTinkerUtils.getPatchVersion uses that key to read the loaded patch's package config.
     */
    public static final String PARAM_PATCH_VERSION = "patchVersion";
    public static final String PARAM_PATCH_URL = "patchUrl";
    public static final String PARAM_PATCH_MD5 = "patchMd5";
    public static final String PARAM_PATCH_NAME = "patchName";
    public static final String PARAM_PATCH_COMMENTS = "patchComments";
    public static final String PARAM_BASE_APK_VERSION = "baseApkVersion";
    public static final String PARAM_PATCH_GIT_COMMIT_ID = "patchGitCommitId";
    public static final String PARAM_BASE_APK_GIT_COMMIT_ID = "baseApkGitCommitId";
    public static final String KEY_PATCH_VERSION = "patchVersion";

    public static final String DEFAULT_PATCH_NAME = "default_patch_signed_7zip.apk";

    /**
     * Each step has a start key, a result key and, for merge and load, a cost key.
     */
    public static final String KEY_START_CHECK_PATCH = "start_check_patch";
    public static final String KEY_START_DOWN_LOAD_PATCH = "start_download_patch";
    public static final String KEY_START_PROCESS_MERGE_DEX = "start_process_merge_dex";
    public static final String KEY_START_MERGE_DEX = "start_merge_dex";
    public static final String KEY_RESULT_CHECK_PATCH = "result_check_patch";
    public static final String KEY_RESULT_DOWNLOAD_PATCH = "result_download_patch";
    public static final String KEY_RESULT_MERGE_DEX = "result_merge_dex";
    public static final String KEY_RESULT_LOAD_DEX = "result_load_dex";
    public static final String KEY_COST_MERGE_DEX = "cost_merge_dex";
    public static final String KEY_COST_LOAD_DEX = "cost_load_dex";

    /**
     * Start markers and success codes all share 0, so a 0 alone cannot tell a start event from a
     * success; it has to be read together with its key.
     */
    public static final int CODE_START_CHECK_PATCH = 0;

    public static final int CODE_START_DOWNLOAD_PATCH = 0;
    public static final int CODE_PATCH_DOWNLOAD_OK = 0;
    /**
     * Each download failure has its own negative value, from -1 to -5, below the 0 of
     * CODE_PATCH_DOWNLOAD_OK.
     */
    public static final int CODE_PATCH_DOWNLOAD_SIZE_LESS_THAN_OR_EQUAL_TO_ZERO = -5;
    public static final int CODE_PATCH_DOWNLOAD_EXCEPTION = -4;
    public static final int CODE_PATCH_DOWNLOAD_IO_EXCEPTION = -3;
    public static final int CODE_PATCH_DOWNLOAD_MALFORMED_URL_EXCEPTION = -2;
    public static final int CODE_PATCH_DOWNLOAD_NO_SPACE = -1;

    public static final int CODE_START_MERGE_DEX = 0;

    public static final int CODE_START_PROCESS_MERGE_DEX = 0;
    public static final int CODE_MERGE_DEX_OK = 0;
    /**
     * The single merge failure value, -1, equals CODE_PATCH_DOWNLOAD_NO_SPACE, so only the key
     * tells the two apart.
     */
    public static final int CODE_MERGE_DEX_FAILED = -1;

    public static final int CODE_LOAD_DEX_OK = 0;

    /**
     * Starts as an empty string rather than null, so the getter returns null only if the setter
     * was given null.
     */
    private static String dexLoadResultJsonStr = "";

    public static String getDexLoadResultJsonStr() {
        return dexLoadResultJsonStr;
    }

    public static void setDexLoadResultJsonStr(String dexLoadResultJsonStr) {
        LocalTinkerConstants.dexLoadResultJsonStr = dexLoadResultJsonStr;
    }

    /**
     * Resets to the same empty string the field starts with.
     */
    public static void cleanDexLoadResultPingbackData() {
        dexLoadResultJsonStr = "";
    }

}
