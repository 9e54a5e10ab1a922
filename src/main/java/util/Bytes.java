/*
 * Static helpers for packing numbers into byte arrays.
 */
package util;

/** Byte-array helpers. */
public final class Bytes {

    /** Writes value big-endian into the four bytes of out from offset. */
    public static void writeInt(int offset, int value, byte[] out) {
        // out needs at least offset+4 bytes. For example, 0x01020304 is written as 01 02 03 04,
        // most significant byte first.
        out[offset] = (byte) (value >>> 24);
        out[offset + 1] = (byte) (value >>> 16);
        out[offset + 2] = (byte) (value >>> 8);
        out[offset + 3] = (byte) value;
    }
}
