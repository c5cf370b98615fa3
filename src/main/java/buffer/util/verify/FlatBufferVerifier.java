package buffer.util.verify;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Checks that a buffer is a well-framed FlatBuffer before it is read: the root offset, the root
 * table's vtable and the vtable's sizes all lie inside the buffer.
 */
public class FlatBufferVerifier {
    public void verify(ByteBuffer buffer) {
        ByteBuffer bb = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int limit = bb.limit();
        if (limit < 8) {
            throw new IllegalArgumentException("buffer too small: " + limit);
        }
        int root = bb.getInt(0);
        check(root >= 4 && root + 4 <= limit, "root offset " + root);
        int vtable = root - bb.getInt(root);
        check(vtable >= 0 && vtable + 4 <= limit, "vtable at " + vtable);
        int vtableSize = bb.getShort(vtable) & 0xffff;
        int tableSize = bb.getShort(vtable + 2) & 0xffff;
        check(vtableSize >= 4 && vtable + vtableSize <= limit, "vtable size " + vtableSize);
        check(tableSize >= 4 && root + tableSize <= limit, "table size " + tableSize);
    }

    private static void check(boolean ok, String what) {
        if (!ok) {
            throw new IllegalArgumentException("bad flatbuffer: " + what);
        }
    }
}
