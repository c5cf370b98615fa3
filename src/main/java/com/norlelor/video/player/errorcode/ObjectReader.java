package com.norlelor.video.player.errorcode;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

/** Reads a serialized object from a key's file. */
class ObjectReader implements IReader<Serializable> {
    private final FileUtil mFileUtil;

    ObjectReader(FileUtil fileUtil) {
        mFileUtil = fileUtil;
    }

    public Serializable read(String key) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(mFileUtil.getFile(key)))) {
            return (Serializable) in.readObject();
        }
    }
}
