/*
 * Feeds known inputs to SelectableDigest and compares the hex output with the standard check
 * values: SHA-256 of "abc" and CRC32 of "123456789".
 */
package app.hash;

import static org.junit.Assert.assertEquals;

import java.util.HexFormat;
import org.junit.Test;

/** SHA-256 (kind 1) and CRC32 (kind 0), reset after each digest. */
public class SelectableDigestTest {

    private static String hex(SelectableDigest digest, String text) throws Exception {
        // text.length() serves as the byte count, which matches only because every input here is
        // ASCII.
        digest.update(text.getBytes(), 0, text.length());
        return HexFormat.of().formatHex(digest.digest());
    }

    @Test
    public void digestsAndResets() throws Exception {
        SelectableDigest sha = new SelectableDigest(1), crc = new SelectableDigest(0);
        // Two passes show that digest() resets state; without a reset the second pass would cover
        // the input twice.
        for (int i = 0; i < 2; i++) {
            assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hex(sha, "abc"));
            assertEquals("cbf43926", hex(crc, "123456789"));
        }
        // An empty input gives a CRC32 of zero, written as four zero bytes.
        assertEquals("00000000", hex(crc, ""));
        // Any kind but 1 is CRC32.
        assertEquals("cbf43926", hex(new SelectableDigest(2), "123456789"));
    }
}
