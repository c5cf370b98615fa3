/*
 * Serializes one object into the file FileCacheIndex.getOrCreateFile gives for a key, overwriting
 * any earlier content. Failures are logged, not thrown, so the caller cannot tell whether the
 * write succeeded.
 */
package com.bralazo.wonderland.lib.share.io.file;

import com.bralazo.wonderland.lib.share.cache.util.CacheLog;
import com.bralazo.wonderland.lib.share.cache.util.FileCacheIndex;
import com.bralazo.wonderland.lib.share.cache.util.IoUtils;
import com.bralazo.wonderland.lib.share.io.Writer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectWriter implements Writer<Serializable> {
    private FileCacheIndex diskLru;

    public ObjectWriter(FileCacheIndex diskLru) {
        this.diskLru = diskLru;
    }

    @Override
    public void write(String url, Serializable src) {
        // Uses the same lock as ObjectReader.read, namely the key String instance.
        synchronized (url) {
            if (src == null) {
                return;
            }
            File file = diskLru.getOrCreateFile(url);
            ObjectOutputStream output = null;
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                output = new ObjectOutputStream(bufferedOutputStream);
                output.writeObject(src);
            } catch (Exception e) {
                CacheLog.error("ObjectWriter", "write exception: " + e.getMessage());
            } finally {
                // Closing the object stream flushes the buffer down to the file; without it,
                // buffered bytes could be lost.
                IoUtils.close(output);
            }
        }
    }
}
