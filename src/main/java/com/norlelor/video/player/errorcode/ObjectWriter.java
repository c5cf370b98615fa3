package com.norlelor.video.player.errorcode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Writes a serialized object to a key's file. */
class ObjectWriter implements IWriter<Serializable> {
    private final FileUtil mFileUtil;

    ObjectWriter(FileUtil fileUtil) {
        mFileUtil = fileUtil;
    }

    public void write(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mFileUtil.getFile(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
