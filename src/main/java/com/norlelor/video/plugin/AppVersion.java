package com.norlelor.video.plugin;

public class AppVersion {

    /**
     * 获取完整的版本号，由两部分组成。
     * @return 版本号字符串
     */
    public static String getFullVersion() {
        // Joins both parts as strings: "1.1002.1" + "." + "03108" gives "1.1002.1.03108", keeping
        // the leading zero.
        return getBaseVersion() + "." + getBuildNumber();
    }


    /**
     * 获取基础版本号，格式 1.8.8
     * @return 版本号字符串
     */
    public static String getBaseVersion() {
        return "1.1002.1";
    }

    /**
     * 获取构建的 Build 号
     * @return 构建 Build 号
     */
    public static String getBuildNumber() {
        return "03108";
    }

}
