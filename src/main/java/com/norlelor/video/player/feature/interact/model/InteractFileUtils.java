package com.norlelor.video.player.feature.interact.model;

/** Where a script package is saved. */
class InteractFileUtils {
    /** The package file in the folder: the last part of its URL's path. */
    static String getInteractZipWholeFileName(String path, String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            name = "script.zip";
        }
        return (path.endsWith("/") ? path : path + "/") + name;
    }
}
