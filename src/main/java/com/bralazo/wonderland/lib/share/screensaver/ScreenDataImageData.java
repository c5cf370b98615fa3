/*
 * Serializable holder that pairs a screensaver image path with the program data it opens, plus an
 * image name. The name alone decides equality and the hash code. Two entries with the same name
 * are therefore equal even when their paths or programs differ.
 */
package com.bralazo.wonderland.lib.share.screensaver;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.io.Serializable;

/*
 *主要用来保存imagePath和epgData model,并提供get set方法
 */
public class ScreenDataImageData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 图片路径
     */
    protected String imagePath = "";
    /**
     * 屏保图片对应的节目数据
     */
    protected EPGData epgData = null;
    /**
     * 图片名称，用于判等
     */
    private String mImageName = "";

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so a subclass instance is never equal to an instance of
        // this class.
        if (o != null && ScreenDataImageData.class == o.getClass()) {
            return ((ScreenDataImageData) o).mImageName.equals(mImageName);
        }

        return false;
    }

    public EPGData getEpgData() {
        return epgData;
    }

    public String getImageName() {
        return mImageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public int hashCode() {
        return mImageName.hashCode();
    }

    public void setEpgData(EPGData epgData) {
        this.epgData = epgData;
    }

    /**
     * equals and hashCode call methods on the name, so a null name makes them throw
     * NullPointerException.
     */
    public void setImageName(String name) {
        this.mImageName = name;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public String toString() {
        return "OperateImageModel{" + "imagePath='" + imagePath + "'v='"
                + mImageName + "', epgData=" + epgData + '}';
    }
}
