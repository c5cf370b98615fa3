/*
 * Converts Serializable objects to and from byte arrays using Java object streams over in-memory
 * buffers. Both directions log failures and return null instead of throwing, so callers must treat
 * null as a failed conversion.
 */
package org.velreren.android.pingback.internal.utils;

import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.velreren.android.pingback.internal.logger.PingbackLog;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ObjectUtils {

    private ObjectUtils() {
    }

    @Nullable
    public static <T extends Serializable> T byteArray2Object(byte[] data) {
        // Stays null unless readObject succeeds. An I/O error, a class in the stream that cannot
        // be found, or a caught cast failure all return null.
        T result = null;
        ByteArrayInputStream in = null;
        ObjectInputStream objectIn = null;
        try {
            in = new ByteArrayInputStream(data);
            objectIn = new ObjectInputStream(in);
            //noinspection unchecked
            result = (T) objectIn.readObject();
        } catch (IOException ioe) {
            PingbackLog.e("byteArray2Object", ioe);
        } catch (ClassNotFoundException cce) {
            PingbackLog.e("byteArray2Object", cce);
        } catch (ClassCastException cce) {
            PingbackLog.e("byteArray2Object", cce);
        } finally {
            // Both streams are closed in finally, on success and after every caught failure.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(objectIn);
        }

        return result;
    }

    @Nullable
    public static byte[] object2ByteArray(Serializable object) {
        if (object == null) {
            return null;
        }

        byte[] result = null;
        ByteArrayOutputStream out = null;
        ObjectOutputStream objectOut = null;
        try {
            out = new ByteArrayOutputStream();
            objectOut = new ObjectOutputStream(out);
            // Throws IOException, which is logged and gives a null result, when any object in the
            // graph is not serializable.
            objectOut.writeObject(object);
            result = out.toByteArray();
        } catch (IOException e) {
            PingbackLog.e("object2ByteArray", e);
        } finally {
            IOUtils.closeQuietly(objectOut);
            IOUtils.closeQuietly(out);
        }

        return result;
    }

}
