/*
 * Reads one Java-serialized object from the file that FileCacheIndex.touchFile gives for a key,
 * through buffered object streams. Any Exception or OutOfMemoryError is logged and turned into a
 * null result. Both streams are closed in finally whether or not the read succeeded.
 */
package com.bralazo.wonderland.lib.share.io.file;

import com.bralazo.wonderland.lib.share.cache.util.CacheLog;
import com.bralazo.wonderland.lib.share.cache.util.FileCacheIndex;
import com.bralazo.wonderland.lib.share.cache.util.IoUtils;
import com.bralazo.wonderland.lib.share.io.Reader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class ObjectReader implements Reader<Serializable> {

    private FileCacheIndex diskLru;

    public ObjectReader(FileCacheIndex diskLru) {
        this.diskLru = diskLru;
    }

    @Override
    public Serializable read(String url) {
        // Locks on the key object itself, so only callers passing the same String instance are
        // serialized against each other, including ObjectWriter.write.
        synchronized (url) {
            FileInputStream inputStream = null;
            ObjectInputStream objectInputStream = null;
            Serializable serializable = null;
            try {
                File file = diskLru.touchFile(url);

                inputStream = new FileInputStream(file);
                BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
                objectInputStream = new ObjectInputStream(bufferedStream);
                serializable = (Serializable) objectInputStream.readObject();
            } catch (Exception e) {
                CacheLog.error("ObjectReader", "readException:" + e.getMessage());
            } catch (OutOfMemoryError e) {
                // Catching OutOfMemoryError lets a very large file give null instead of ending the
                // thread.
                CacheLog.error("ObjectReader", "readOutOfMemoryError:" + e.getMessage());
            } finally {
                IoUtils.close(objectInputStream);
                // Closing the raw file stream as well covers the case where the ObjectInputStream
                // constructor threw and objectInputStream is still null.
                IoUtils.close(inputStream);
            }
            return serializable;
        }
    }
}
