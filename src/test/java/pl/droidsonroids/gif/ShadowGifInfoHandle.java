package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Test-side stand-in for the native GIF decoder of android-gif-drawable (libpl_droidsonroids_gif, not
 * loadable on the JVM), as a Robolectric shadow of GifInfoHandle (robolectric.properties:
 * instrumentedPackages and shadows). It reads the image size from the GIF header and renders no
 * frame; the other natives return their defaults.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    private int width;
    private int height;

    /** The stream stays open: closing it closes a ParcelFileDescriptor, which Robolectric can't do on JDK 17. */
    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        InputStream in = afd.createInputStream();
        byte[] header = new byte[10];
        int read = 0;
        while (read < header.length) {
            int n = in.read(header, read, header.length - read);
            if (n < 0) {
                throw new EOFException("no GIF header");
            }
            read += n;
        }
        width = (header[6] & 0xff) | (header[7] & 0xff) << 8;
        height = (header[8] & 0xff) | (header[9] & 0xff) << 8;
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    /** No frame is drawn and none follows. */
    @Implementation
    protected long renderFrame(android.graphics.Bitmap frameBuffer) {
        return -1;
    }
}
