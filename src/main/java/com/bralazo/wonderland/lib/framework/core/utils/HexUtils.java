/*
 * Converts bytes to uppercase hex, two characters per byte, and back.
 */
package com.bralazo.wonderland.lib.framework.core.utils;

public class HexUtils {

    private static String HEX_CHARS = "0123456789ABCDEF";

    public static String toHex(byte[] data) {
        StringBuilder r = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            int j = (data[i] & 0xF0) >> 4;
            r.append(HEX_CHARS.charAt(j));
            j = data[i] & 0x0F;
            r.append(HEX_CHARS.charAt(j));
        }
        return r.toString();
    }

    public static byte[] fromHex(String hex) {
        hex = hex.toUpperCase();
        byte bb[] = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            // Each pair maps to one byte: "1f" is uppercased to "1F", giving 1 << 4 | 15 = 31; an
            // odd trailing character is ignored.
            bb[i] = (byte) ((HEX_CHARS.indexOf(hex.charAt(i * 2))) << 4 | (HEX_CHARS
                    .indexOf(hex.charAt(i * 2 + 1))));
        }
        return bb;
    }
}
