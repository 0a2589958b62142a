/*
 * Converts between 16-bit PCM samples and little-endian byte arrays; the external storage root is
 * read once, when the class loads.
 */
package com.belvovia.soundtouch;

import android.os.Environment;

public class Utils {
    public static String localExternalPath = Environment.getExternalStorageDirectory().getPath();

    public static byte[] shortToByteLittleEndian(final short[] data) {
        byte[] bytes = new byte[data.length * 2];
        for (int i = 0, k = 0; i < data.length; i++, k += 2) {
            // Low byte first: 0x1234 becomes 0x34 then 0x12.
            bytes[k] = (byte) (data[i] & 0xFF);
            bytes[k + 1] = (byte) ((data[i] >> 8) & 0xFF);
        }
        return bytes;
    }

    /**
     * 将byte数组转化为short数组
     */
    public static short[] byteToShort(byte[] buf) {
        if (buf == null) {
            return null;
        }
        // An odd final byte is dropped, and the high byte's sign carries into the result.
        short[] s = new short[buf.length / 2];
        for (int i = 0; i < s.length; i++) {
            s[i] = (short) (buf[i * 2 + 0] & 0xFF | (buf[i * 2 + 1] << 8));
        }
        return s;
    }
}
