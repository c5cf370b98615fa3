package com.bralazo.wonderland.lib.share.screensaver.data;

import com.norlelor.task.GalaTask;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.screensaver.ScreenDataImageData;
import com.bralazo.wonderland.lib.share.screensaver.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the screensaver images: each item's resPic is saved under the files dir in the
 * background, and only images that are on the device count.
 */
public class ScreensaverDataManager {
    private static final String TAG = "ScreensaverDataManager";
    private static final ScreensaverDataManager instance = new ScreensaverDataManager();

    private final List<ScreenDataImageData> screenDataList = new CopyOnWriteArrayList<>();

    public static ScreensaverDataManager getInstance() {
        return instance;
    }

    public void setEpgList(final List<EPGData> epgList) {
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                File dir = new File(AppContextHolder.getInstance().getContext().getFilesDir(), "screensaver");
                dir.mkdirs();
                for (EPGData epgData : epgList) {
                    if (epgData == null || epgData.resPic == null || epgData.resPic.isEmpty()) {
                        continue;
                    }
                    String name = Integer.toHexString(epgData.resPic.hashCode());
                    File file = new File(dir, name);
                    if (!file.exists() && !new ImageDownloader().downloadImage(epgData.resPic, file.getPath())) {
                        LogUtils2.warn(TAG, "setEpgList: download failed " + epgData.resPic);
                        continue;
                    }
                    ScreenDataImageData data = new ScreenDataImageData();
                    data.setImageName(name);
                    data.setImagePath(file.getPath());
                    data.setEpgData(epgData);
                    if (!screenDataList.contains(data)) {
                        screenDataList.add(data);
                    }
                }
                LogUtils2.info(TAG, "setEpgList: images " + screenDataList.size());
            }
        });
    }

    public int getImageSize() {
        return screenDataList.size();
    }

    public List<ScreenDataImageData> getScreenDataList() {
        return new ArrayList<>(screenDataList);
    }
}
