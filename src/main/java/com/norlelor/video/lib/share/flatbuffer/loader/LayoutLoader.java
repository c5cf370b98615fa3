/*
 * Builds item-style layout templates from two sources and keeps a server copy of the style file
 * current. initItemStyle parses a fixed list of bundled JSON assets into ItemTemplet models, turns
 * each entry into a CuteImage, CuteText or CuteBg, and registers the array in CuteUtils under the
 * template's styleType. A separate refresh loop, run by mRunnable on a main-looper handler, asks a
 * common API for a file URL and md5, downloads that file into the app's files directory, renames
 * it to itemStyle9_4.bin and schedules itself again every 24 hours. getFileItemMap reads that
 * binary back through a FlatBuffer verifier and ItemStyleBuilder, falling back to a bundled raw
 * resource when the file is missing or fails to build. The md5 kept in the layoutLoader
 * preferences is reset to empty on several failure paths.
 */
package com.norlelor.video.lib.share.flatbuffer.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteBg;
import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.cloudui.utils.CloudUtilsGala;
import com.norlelor.cloudui.utils.CuteUtils;
import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IDownloader;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.video.albumlist.utils.LOG;
import com.norlelor.video.api.ApiFactory;
import com.norlelor.video.api.ICommonApiCallback;
import com.norlelor.video.lib.share.flatbuffer.ItemStyleBuilder;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemData;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemMap;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemTemplet;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.uikit2.utils.UIKITDebugUtils;
import com.norlelor.video.lib.share.utils.AppPreference;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import buffer.util.verify.FlatBufferVerifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class LayoutLoader {
    private final static String TAG = "flatbuffers/Loader";

    /**
     * Name of the AppPreference store that holds the md5 last reported by the server.
     */
    private final static String PRE_NAME = "layoutLoader";

    private final static String KEY_MD5 = "md5";
    //itemStyle文件保存路径
    private final static String NAME_ITEM = "itemStyle9_4.bin";
    /**
     * Relative to getFilesDir(). getFileItemMap reads this path, and the download success path
     * rebuilds the same location from the cache folder plus NAME_ITEM, so the two must stay in
     * step.
     */
    private final static String PATH_ITEM = "home/home_cache/itemStyle9_4.bin";
    /**
     * Returned by getAppVersion whenever its input has fewer than two dot-separated parts.
     */
    private final static String DEFAULT_APP_VERSION = "9.4";

    //加载itemStyle的url
    private final static String URL_ITEM = "https://test.dont.download.itemstyle";

    //观影记录样式
    public static final String ITEM_STYLE_HISTORY_RECORD = "item_history_record";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the delay mRunnable uses to re-post itself after each
     * request.
     */
    private final static long REFRESH_TIME = 24 * 60 * 60 * 1000L;

    private IDownloader mDownloader = DownloaderAPI.getDownloader();

    /**
     * Created eagerly when the class loads; every caller shares this instance, its handler and its
     * refresh chain.
     */
    private final static LayoutLoader mLoader = new LayoutLoader();

    /**
     * Bound to the main looper, so each refresh round and its rescheduling run on the UI thread.
     * removeCallbacks in loadItemStyleUrl only works because this same Runnable object is always
     * the one posted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * One refresh round: read the saved md5, build the request URL, issue the asynchronous API
     * call, then post itself again. The re-post runs right after the call is issued, so the next
     * round is scheduled whatever the outcome of this one.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The md5 defaults to an empty string when none has been saved, which matches what
            // clearMd5Cache writes.
            AppPreference spf = AppPreference.get(AppContextHolder.getInstance().getContext(), PRE_NAME);
            String md5 = spf.get(KEY_MD5,"");
            // "".split("\\.") yields a single empty part, fewer than two, so this call always
            // returns DEFAULT_APP_VERSION, "9.4".
            String version = getAppVersion("");
            String url = String.format(URL_ITEM, version, md5);
            if (UIKITDebugUtils.D) {
                LogUtils.e(TAG, "loadItemStyleUrl,md5=" + md5 + ",version=" + version + ",url="
                        + url);
            } else {
                LogUtils.e(TAG, "loadItemStyleUrl,md5=" + md5 + ",version=" + version);
            }
            ApiFactory.getCommonApi().call(url, new ICommonApiCallback() {
                @Override
                public void onException(Exception e, String s) {
                    // Only an exception whose message is exactly "http error304" keeps the saved
                    // md5 and skips any download. Any other exception, including a null one,
                    // clears the md5.
                    if (e != null && "http error304".equals(e.getMessage())) {
                        Log.e(TAG, "loadItemStyleUrl，unnecessary update itemStyle file'");
                    } else {
                        Log.e(TAG, "loadItemStyleUrl, onException=" + e);
                        clearMd5Cache();
                    }
                }

                @Override
                public void onSuccess(String response) {
                    Log.e(TAG, "loadItemStyleUrl, onSuccess,response=" + response);
                    // Parsing the response, saving the md5 and starting the download all happen in
                    // handleSuccessLoad.
                    handleSuccessLoad(response);
                }
            }, false, "lequ");
            // Because this instance re-posts itself, a single chain stays alive; loadItemStyleUrl
            // removes any pending run before it starts a new one.
            mHandler.postDelayed(this, REFRESH_TIME);
        }
    };

    /**
     * loadLocalItemStyle also goes through this accessor rather than this, but both reach the same
     * object.
     */
    public static LayoutLoader getInstance(){
        return mLoader;
    }

    /**
     * Reads a raw resource into an array sized by available(). On IOException it returns whatever
     * was assigned so far, which is null if the resource could not be opened or sized.
     */
    private byte[] getBuffer(int resId) {
        InputStream is = null;
        byte[] buffer = null;
        try {
            is = AppContextHolder.getInstance().getContext().getResources()
                    .openRawResource(resId);
            buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again in finally covers the case where read throws before the close inside
            // the try runs.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    /**
     * Same pattern as the resource reader, but it catches any Exception, so a missing file gives
     * null instead of propagating.
     */
    private byte[] getBuffer(File file) {
        byte[] buffer = null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    /**
     * Copies the bytes into a heap ByteBuffer, runs FlatBufferVerifier over it and then hands that
     * same buffer to ItemStyleBuilder. A null array throws NullPointerException at buffer.length;
     * getFileItemMap wraps both its calls in try blocks.
     */
    private ItemMap buildItemStyle(byte[] buffer){
        ByteBuffer bb = ByteBuffer.allocate(buffer.length);
        bb.put(buffer);
        FlatBufferVerifier v = new FlatBufferVerifier();
        v.verify(bb);
        return new ItemStyleBuilder().buildTempletList(bb);
    }

    /**
     * Removing any pending run first means repeated calls restart the cycle at once instead of
     * stacking several parallel 24-hour chains.
     */
    private void loadItemStyleUrl(){
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    /**
     * Saves into files/home/home_cache/. On success the downloaded path is passed to onSuccessFile
     * with the final name itemStyle9_4.bin and md5 clearing on exceptions. On failure the md5
     * saved by handleSuccessLoad is cleared again.
     */
    private void downLoad(String url){
        final FileRequest fileRequest = new FileRequest(url);
        fileRequest.setSavePath(AppContextHolder.getInstance().getContext().getFilesDir() + "/home/home_cache/");
        mDownloader.loadFile(fileRequest, new IFileCallback() {
            @Override
            public void onFailure(FileRequest fileRequest, Exception e) {
                Log.e(TAG, "loadItemStyleUrl,loadFile, onFailure,Exception="+e+",FileRequest="+fileRequest);
                clearMd5Cache();
            }

            @Override
            public void onSuccess(FileRequest fileRequest, String path) {
                onSuccessFile(path, AppContextHolder.getInstance().getContext().getFilesDir() + "/home/home_cache/" + NAME_ITEM, true);
            }
        });
    }

    /**
     * Derives the style name from the asset path, e.g. "itemstyle/item_img.json" gives "item_img".
     * The asset is loaded only when CuteUtils lacks that name. Returns the name, or null when the
     * name is empty or loading fails. The presence check uses the file name, while
     * loadLocalItemStyleToCache registers under the styleType inside the JSON, so the two must
     * match for the check to skip reloading.
     */
    public String loadLocalItemStyle(String itemStyleJson) {
        String styleType = getStyleNameByJsonPath(itemStyleJson);
        if (TextUtils.isEmpty(styleType)) {
            return null;
        }
        if (!CuteUtils.isContainsItemStyle(styleType)) {
            boolean suc = getInstance().loadLocalItemStyleToCache(itemStyleJson);
            if (!suc) {
                return null;
            }
        }
        return styleType;
    }
    /**
     * A parse exception is logged and handled like a null model, giving false. On success the
     * converted array is stored under data.styleType only if that type is not yet registered, so
     * the first registration wins. True is returned in both of those cases.
     */
    public boolean loadLocalItemStyleToCache(String itemStyleJson) {
        ItemTemplet data=null;
        try {
            data = CloudUtilsGala.getModelFromAssets(itemStyleJson, ItemTemplet.class);
        } catch (Exception e) {
            Log.d(TAG, "loadItemStyleToCache: parse itemStyle json error, itemStyleJson=" + itemStyleJson);
            Log.d(TAG, "loadItemStyleToCache: parse itemStyle json error, execption=" + e);
        }
        if (data == null) {
            return false;
        } else {
            // Conversion runs before the presence check, so a template whose type is already
            // registered is still converted and then dropped.
            Cute[] cuteList = convertItemTemplet2Cutes(data);
            String styleType = data.styleType;
            if (!CuteUtils.isContainsItemStyle(styleType)) {
                CuteUtils.putItemStyle(styleType, cuteList);
                Log.d(TAG, "loadLocalItemStyleToCache: styleType=" + styleType + ", styleJsonPath=" + itemStyleJson);
            }
            return true;
        }
    }

    /**
     * Loads the bundled templates in this order. Existing style types are never overwritten, so if
     * two files declare the same styleType, the earlier one in this list wins.
     */
    private void loadCustomStyleUrl(){
        getStyleNameByJsonPath("itemstyle/item_no_title.json");
        loadLocalItemStyleToCache("itemstyle/item_no_title.json");
        getStyleNameByJsonPath("itemstyle/item_title_in.json");
        loadLocalItemStyleToCache("itemstyle/item_title_in.json");
        getStyleNameByJsonPath("itemstyle/item_title_out.json");
        loadLocalItemStyleToCache("itemstyle/item_title_out.json");
        loadLocalItemStyleToCache("itemstyle/item_circle_notitle.json");
        loadLocalItemStyleToCache("itemstyle/item_circle_title.json");
        // 观影记录样式
        loadLocalItemStyleToCache("itemstyle/item_history_record.json");
        loadLocalItemStyleToCache("itemstyle/titlecenter.json");
        loadLocalItemStyleToCache("itemstyle/item_img.json");
    }

    /**
     * Returns the text between the last '/' and the last '.', e.g. "itemstyle/item_title_in.json"
     * gives "item_title_in". A path with no '.' makes endIndex -1, and a last '.' before the last
     * '/' puts endIndex below startIndex; in both cases substring throws
     * StringIndexOutOfBoundsException. A null path throws NullPointerException.
     */
    public static String getStyleNameByJsonPath(String itemStyleJsonPath) {
        int startIndex = 0;
        int endIndex = itemStyleJsonPath.lastIndexOf(".");
        if (itemStyleJsonPath.contains("/")) {
            startIndex = itemStyleJsonPath.lastIndexOf("/") + 1;
        }
        return itemStyleJsonPath.substring(startIndex, endIndex);
    }

    /**
     * Loads only the bundled JSON templates; it does not start the remote refresh loop.
     */
    public void initItemStyle() {
        loadCustomStyleUrl();
    }

    /**
     * Fallback built from the itemstyle_v1 raw resource packaged with the app.
     */
    private ItemMap loadDefItemStyle(){
        byte[] buffer = getBuffer(R.raw.itemstyle_v1);
        return buildItemStyle(buffer);
    }

    //clear md5
    private void clearMd5Cache(){
        Log.e(TAG, "clearMd5Cache,success");
        AppPreference spf = AppPreference.get(AppContextHolder.getInstance().getContext(), PRE_NAME);
        spf.save(KEY_MD5, "");
    }

    /**
     * Expects a JSON object with url and md5 fields. The md5 is saved before the download starts,
     * which is why download failure must clear it again. A null response, a null parse result or a
     * missing url leaves the saved md5 unchanged and downloads nothing.
     */
    private void handleSuccessLoad(String response){
        if (response != null) {
            JSONObject obj = JSON.parseObject(response);
            if (obj != null) {
                String url = obj.getString("url");
                String md5 = obj.getString("md5");
                Log.e(TAG, "loadItemStyleUrl, onSuccess,path="+url+",md5="+md5);
                if (url != null) {
                    AppPreference spf = AppPreference.get(AppContextHolder.getInstance().getContext(), PRE_NAME);
                    spf.save(KEY_MD5, md5);
                    downLoad(url);
                }
            }
        }
    }

    /**
     * @param remotePath 下载文件所在路径
     * @param localPath  本地地址
     * @param isClearOnException 抛出异常是否清除md5缓存
     */
    private void onSuccessFile(String remotePath, String localPath, boolean isClearOnException) {
        // Only a path that passes isBinFormat is moved onto localPath. An empty path or a rejected
        // extension returns early without clearing the md5, and a failed rename is only logged.
        // Exceptions clear the md5 when isClearOnException is true, and downLoad always passes
        // true.
        try {
            LogUtils.d(TAG, "onSuccessFile() -> local path: ", remotePath);
            if (StringUtils2.isEmpty(remotePath)) {
                LogUtils.e(TAG, "onSuccessFile() -> path is null");
                return ;
            }

            if (!isBinFormat(remotePath)) {
                LogUtils.e(TAG, "onSuccessFile() ->  path is no bin format，use default bin");
                return ;
            }

            //文件名修改
            boolean success = this.renameFile(remotePath, localPath);

            if (success) {
                LogUtils.e(TAG, "remane file success!");
            } else {
                LogUtils.e(TAG, "rename fails");
            }
        } catch (Exception e) {
            if (isClearOnException) {
                clearMd5Cache();
            }
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first two dot-separated parts, e.g. "9.4.1" gives "9.4". Input with fewer than two
     * parts, such as "" or "9", gives DEFAULT_APP_VERSION; a null argument throws.
     */
    private String getAppVersion(String version){
        String[] strings = version.split("\\.");
        if(strings.length >= 2) {
            return strings[0] + "." + strings[1];
        }
        return DEFAULT_APP_VERSION;
    }

    /**
     * Takes the substring from the last '.' and returns true only when it ends with "txt". So
     * "a/b.txt" is accepted, while "a/b.bin" and a path with no dot are rejected.
     */
    private boolean isBinFormat(String path) {
        int endIndex = path.lastIndexOf(".");
        if (endIndex < 0 || endIndex > path.length()) {
            return false;
        }
        return path.substring(endIndex).endsWith("txt");
    }

    /**
     * @param oldPath 当前文件块所在路径
     * @param newPath 修改后的文件路径
     */
    private boolean renameFile(String oldPath, String newPath) {
        // Returns false for identical paths, a missing source, or a failed renameTo, and true only
        // when the move succeeds.
        if (!oldPath.equals(newPath)) {
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                LogUtils.e(TAG, "original file not exists");
                return false;
            }

            File newFile = new File(newPath);
            // An existing target is deleted first because File.renameTo can fail when the
            // destination exists. A failed delete is not reported, and the rename is still
            // attempted.
            if (newFile.exists()) {
                LogUtils.e(TAG, "newfile :" + newPath + " exists！");
                if (newFile.delete()) {
                    LogUtils.e(TAG, "newfile :" + newPath + " deleted！");
                }
            }

            if (oldFile.renameTo(newFile)) {
                LogUtils.e(TAG, "newfile :" + newPath + " rename！");
                return true;
            } else {
                return false;
            }
        } else {
            LogUtils.e(TAG, "new file name is equals old name");
            return false;
        }
    }

    /**
     * Prefers the downloaded itemStyle9_4.bin under getFilesDir(). If that file is missing, or
     * reading or building it throws, the md5 is cleared and the bundled itemstyle_v1 is used
     * instead. The result is null only when that fallback also throws.
     */
    private ItemMap getFileItemMap(){
        ItemMap map = null;
        boolean isLocalSuccess = false;
        try {
            String filePath = AppContextHolder.getInstance().getContext().getFilesDir()
                    + "/" + PATH_ITEM;
            File file = new File(filePath);
            if (file.exists()) {
                byte[] buffer = getBuffer(file);
                map = buildItemStyle(buffer);
                // Set only after buildItemStyle returns, so an exception inside it still sends
                // control to the fallback below.
                isLocalSuccess = true;
                Log.d(TAG, "read itemStyle file");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isLocalSuccess) {
            try {
                Log.d(TAG, "read def itemStyle");
                // Clearing before the fallback means the next refresh request goes out with an
                // empty md5.
                clearMd5Cache();
                map = loadDefItemStyle();
            } catch (Exception e) {
                e.printStackTrace();
                clearMd5Cache();
            }
        }
        return map;
    }

    /**
     * Copies one ItemData onto an already created Cute according to its runtime type. Within each
     * branch, id, type and z_order are set first, and the style fields only when item.style is
     * non-null. Sizes, margins and paddings are scaled by ResourceHelper.scaleSizeToShort, while
     * flags, enums and strings are copied as given. A null template matches no branch and is left
     * as it is.
     */
    private static void setJsonDataByForeach(Cute template, ItemData item) {
        if (template instanceof CuteImage) {
            CuteImage cuteImage = (CuteImage) template;
            cuteImage.setId(item.id);
            cuteImage.setType(item.type);
            cuteImage.setZOrder(item.z_order);
            if (null != item.style) {
                cuteImage.setWidth(ResourceHelper.scaleSizeToShort(item.style.w));
                cuteImage.setHeight(ResourceHelper.scaleSizeToShort(item.style.h));
                cuteImage.setMarginLeft(ResourceHelper.scaleSizeToShort(item.style.mg_l));
                cuteImage.setMarginTop(ResourceHelper.scaleSizeToShort(item.style.mg_t));
                cuteImage.setMarginRight(ResourceHelper.scaleSizeToShort(item.style.mg_r));
                cuteImage.setMarginBottom(ResourceHelper.scaleSizeToShort(item.style.mg_b));
                cuteImage.setPaddingLeft(ResourceHelper.scaleSizeToShort(item.style.pd_l));
                cuteImage.setPaddingTop(ResourceHelper.scaleSizeToShort(item.style.pd_t));
                cuteImage.setPaddingRight(ResourceHelper.scaleSizeToShort(item.style.pd_r));
                cuteImage.setPaddingBottom(ResourceHelper.scaleSizeToShort(item.style.pd_b));
                cuteImage.setVisible(item.style.visible);
                cuteImage.setClipPadding(item.style.clip_padding);
                cuteImage.setClipType(item.style.clip_type);
                cuteImage.setGravity(item.style.gravity);
                cuteImage.setScaleType(item.style.scale_type);
                cuteImage.setDrawableStr(item.style.value);
                cuteImage.setFocusDrawableStr(item.style.focus_value);
                cuteImage.setDefaultDrawableStr(item.style.default_value);
                // Image drawables are resolved through CloudUtilsGala.getDrawable, while text
                // backgrounds and colours below use ThemeManager with an empty second argument. In
                // every case the raw string is stored alongside the resolved value.
                cuteImage.setDrawable(CloudUtilsGala.getDrawable(item.style.value));
                cuteImage.setFocusDrawable(CloudUtilsGala.getDrawable(item.style.focus_value));
                LOG.d("item.style.default_value = " + item.style.default_value);
                cuteImage.setDefaultDrawable(CloudUtilsGala.getDrawable(item.style.default_value));
            }
        } else if (template instanceof CuteText) {
            CuteText cuteText = (CuteText) template;
            cuteText.setId(item.id);
            cuteText.setType(item.type);
            cuteText.setZOrder(item.z_order);
            if (item.style != null) {
                cuteText.setWidth(ResourceHelper.scaleSizeToShort(item.style.w));
                cuteText.setHeight(ResourceHelper.scaleSizeToShort(item.style.h));
                cuteText.setMarginLeft(ResourceHelper.scaleSizeToShort(item.style.mg_l));
                cuteText.setMarginTop(ResourceHelper.scaleSizeToShort(item.style.mg_t));
                cuteText.setMarginRight(ResourceHelper.scaleSizeToShort(item.style.mg_r));
                cuteText.setMarginBottom(ResourceHelper.scaleSizeToShort(item.style.mg_b));
                cuteText.setPaddingLeft(ResourceHelper.scaleSizeToShort(item.style.pd_l));
                cuteText.setPaddingTop(ResourceHelper.scaleSizeToShort(item.style.pd_t));
                cuteText.setPaddingRight(ResourceHelper.scaleSizeToShort(item.style.pd_r));
                cuteText.setPaddingBottom(ResourceHelper.scaleSizeToShort(item.style.pd_b));
                cuteText.setVisible(item.style.visible);
                cuteText.setGravity(item.style.gravity);
                cuteText.setBgWidth(ResourceHelper.scaleSizeToShort(item.style.bg_w));
                cuteText.setBgHeight(ResourceHelper.scaleSizeToShort(item.style.bg_h));
                cuteText.setBgPaddingLeft(ResourceHelper.scaleSizeToShort(item.style.bg_pd_l));
                cuteText.setBgPaddingTop(ResourceHelper.scaleSizeToShort(item.style.bg_pd_t));
                cuteText.setBgPaddingRight(ResourceHelper.scaleSizeToShort(item.style.bg_pd_r));
                cuteText.setBgPaddingBottom(ResourceHelper.scaleSizeToShort(item.style.bg_pd_b));
                cuteText.setBgMarginLeft(ResourceHelper.scaleSizeToShort(item.style.bg_mg_l));
                cuteText.setBgMarginTop(ResourceHelper.scaleSizeToShort(item.style.bg_mg_t));
                cuteText.setBgMarginRight(ResourceHelper.scaleSizeToShort(item.style.bg_mg_r));
                cuteText.setBgMarginBottom(ResourceHelper.scaleSizeToShort(item.style.bg_mg_b));
                cuteText.setFontSize(ResourceHelper.scaleSizeToShort(item.style.font_size));
                cuteText.setLineSpace(ResourceHelper.scaleSizeToShort(item.style.line_space));
                cuteText.setMarqueeTextSpace(ResourceHelper.scaleSizeToShort(item.style.marq_text_space));
                cuteText.setShadowLayerDx(ResourceHelper.scaleSizeToShort(item.style.shadow_dx));
                cuteText.setShadowLayerDy(ResourceHelper.scaleSizeToShort(item.style.shadow_dy));

                cuteText.setBgDrawableStr(item.style.bg_value);
                cuteText.setBgFocusDrawableStr(item.style.bg_focus_value);
                cuteText.setBgDrawable(ThemeManager.getInstance().getDrawable(item.style.bg_value, ""));
                cuteText.setBgFocusDrawable(ThemeManager.getInstance().getDrawable(item.style.bg_focus_value, ""));
                cuteText.setFontColorStr(item.style.font_color);
                cuteText.setFocusFontColorStr(item.style.focus_font_color);
                cuteText.setShadowLayerColorStr(item.style.shadow_color);
                // Font, focused-font and shadow colours are each kept as a string and also
                // resolved to an int through ThemeManager.
                cuteText.setFontColor(ThemeManager.getInstance().getIntColor(item.style.font_color, ""));
                cuteText.setFocusFontColor(ThemeManager.getInstance().getIntColor(item.style.focus_font_color, ""));
                cuteText.setShadowLayerColor(ThemeManager.getInstance().getIntColor(item.style.shadow_color, ""));
                cuteText.setBgVisible(item.style.bg_visible);
                cuteText.setBgScaleType(item.style.bg_scale_type);
                cuteText.setBgClipPadding(item.style.bg_clip_padding);
                cuteText.setBgGravity(item.style.bg_gravity);

                cuteText.setText(item.style.text);
                cuteText.setDefaultText(item.style.default_text);
                cuteText.setTitleType(item.style.title_type);
                cuteText.setFont(item.style.font);
                cuteText.setLines(item.style.lines);
                cuteText.setEllipsize(item.style.ellipsize);
                cuteText.setSkewX(item.style.skew_x);
                cuteText.setShadowLayerRadius(item.style.shadow_radius);
                cuteText.setMarqueeDelay(item.style.marq_delay);
                cuteText.setMarqueeSpeed(item.style.marq_speed);
            }
        } else if (template instanceof CuteBg) {
            // A background entry takes only id, type, z-order, padding and its value; width,
            // height and margin fields in the style are not applied.
            CuteBg cutePlayBg = (CuteBg) template;
            cutePlayBg.setId(item.id);
            cutePlayBg.setType(item.type);
            cutePlayBg.setZOrder(item.z_order);
            if (item.style != null) {
                cutePlayBg.setPaddingLeft(ResourceHelper.scaleSizeToShort(item.style.pd_l));
                cutePlayBg.setPaddingTop(ResourceHelper.scaleSizeToShort(item.style.pd_t));
                cutePlayBg.setPaddingRight(ResourceHelper.scaleSizeToShort(item.style.pd_r));
                cutePlayBg.setPaddingBottom(ResourceHelper.scaleSizeToShort(item.style.pd_b));

                cutePlayBg.setBackgroundStr(item.style.value);
                cutePlayBg.setBackground(ThemeManager.getInstance().getDrawable(item.style.value, ""));
            }
        }
    }

    /**
     * Builds an array parallel to model.itemList: "img" gives CuteImage, "txt" gives CuteText and
     * "bg" gives CuteBg. Any other type leaves a null at that index, so code reading the array can
     * meet null slots. A null itemList throws NullPointerException.
     */
    private Cute[] convertItemTemplet2Cutes(ItemTemplet model) {
        ItemData[] cutelist = model.itemList;
        Cute[] cutes = new Cute[cutelist.length];

        for (int j = 0; j < cutelist.length; j++) {
            ItemData data = cutelist[j];
            String itemType = data.type;
            Cute cuteTemplate = null;
            // Calling equals on the literal means a null data.type does not throw; it simply
            // leaves that slot null.
            if ("img".equals(itemType)) {
                cuteTemplate = new CuteImage();
            } else if ("txt".equals(itemType)) {
                cuteTemplate = new CuteText();
            } else if ("bg".equals(itemType)) {
                cuteTemplate = new CuteBg();
            }
            setJsonDataByForeach(cuteTemplate, data);
            cutes[j] = cuteTemplate;
        }
        return cutes;
    }
}
