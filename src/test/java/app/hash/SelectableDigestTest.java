package app.hash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import org.junit.Test;

public class SelectableDigestTest {

    private static String hex(SelectableDigest digest, String text) {
        byte[] data = text.getBytes(StandardCharsets.US_ASCII);
        digest.update(data, 0, data.length);
        return HexFormat.of().formatHex(digest.digest());
    }

    @Test
    public void sha256DigestsAndResets() throws Exception {
        var digest = new SelectableDigest(1);
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hex(digest, "abc"));
        // The second digest covers only what was fed after the first.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hex(digest, "abc"));
    }

    @Test
    public void crc32DigestsBigEndianAndResets() throws Exception {
        var digest = new SelectableDigest(0);
        assertEquals("cbf43926", hex(digest, "123456789"));
        assertEquals("cbf43926", hex(digest, "123456789"));
        byte[] empty = digest.digest();
        assertArrayEquals(new byte[4], empty);
    }
}
