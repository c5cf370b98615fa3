package com.norlelor.video.player.feature.interact.model;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.interact.model.bean.InteractVideoJsonData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractInteractiveBlockData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractUIInfoParam;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * An interactive video's script package: downloaded from the script URL into the script folder,
 * unpacked, and read. Its "script.json" is the script; each interactive block's UI parameters are
 * in the para file its UI info names.
 */
public class InteractScriptModel {
    private static final String TAG = "InteractScriptModel";
    private static final String SCRIPT_FILE = "script.json";
    private final String mScriptUrl;
    private final String mScriptFilePath;
    private final Context mContext;
    private final String mId;
    private final Map<String, String> mParaFileByBlockId = new HashMap<>();
    private volatile String mUnpackedPath;
    private volatile boolean mReleased;

    public InteractScriptModel(String scriptUrl, String scriptFilePath, Context context, String subordinateId) {
        mScriptUrl = scriptUrl;
        mScriptFilePath = scriptFilePath;
        mContext = context;
        mId = TextUtils.isEmpty(subordinateId) ? Integer.toHexString(scriptUrl.hashCode()) : subordinateId;
    }

    public void requestScript(final IInteractScriptJsonDataListener listener) {
        InteractDataZipDownloader.downloadFile(mContext, new ZipParam(mId, mScriptUrl), mScriptFilePath, new IDownloadCallback() {
            public void onDownloadSizeChange(String url, long size) {
            }

            public void onDownloadSuccess(String url, String savePath, String zipFile) {
                if (mReleased) {
                    return;
                }
                try {
                    unzip(zipFile, savePath);
                    mUnpackedPath = savePath;
                    InteractVideoJsonData data = InteractVideoJsonData.parse(new JSONObject(read(new File(savePath, SCRIPT_FILE))));
                    for (InteractInteractiveBlockData block : data.getInteractBlocks()) {
                        if (block.getUIInfo() != null) {
                            mParaFileByBlockId.put(block.getBlockid(), block.getUIInfo().getParaFile());
                        }
                    }
                    listener.onJsonReady(url, data);
                } catch (Exception e) {
                    LogUtils.e(TAG, "script " + url + ": " + e);
                    listener.onFailed(url, String.valueOf(e));
                }
            }

            public void onDownloadFail(String url, String savePath, String reason) {
                listener.onFailed(url, reason);
            }
        });
    }

    /** The UI parameters of an interactive block, or null when the package has none. */
    public InteractUIInfoParam getInteractUIInfoParam(String blockId) {
        String paraFile = mParaFileByBlockId.get(blockId);
        if (mUnpackedPath == null || TextUtils.isEmpty(paraFile)) {
            return null;
        }
        try {
            return new InteractUIInfoParam(new JSONObject(read(new File(mUnpackedPath, paraFile))));
        } catch (Exception e) {
            LogUtils.e(TAG, "ui params of " + blockId + ": " + e);
            return null;
        }
    }

    /** A path in the package as a file path; other paths (URLs) stay as they are. */
    public String getLocalPath(String path) {
        if (mUnpackedPath == null || TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        return new File(mUnpackedPath, path).getAbsolutePath();
    }

    public void release() {
        mReleased = true;
        mParaFileByBlockId.clear();
    }

    private static void unzip(String zipFile, String folder) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            String root = new File(folder).getCanonicalPath();
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                String target = file.getCanonicalPath();
                if (!target.equals(root) && !target.startsWith(root + File.separator)) {
                    throw new IOException("entry outside script folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
