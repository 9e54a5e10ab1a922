package app.hash;

import digest.Digest;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;
import util.Bytes;

/**
 * Digest backed by {@code java.security.MessageDigest} (SHA-256) for kind 1,
 * or by {@code java.util.zip.CRC32} otherwise.
 */
public final class SelectableDigest extends Digest {

    /**
     * Selects the engine: 1 means SHA-256, and every other value, including 0 or negatives, means
     * CRC32.
     */
    public final int kind;
    /**
     * Holds a MessageDigest or a CRC32, so each method casts it after testing kind the same way
     * the constructor chose it.
     */
    public final Object engine;

    /**
     * Only the SHA-256 branch can throw NoSuchAlgorithmException.
     */
    public SelectableDigest(int kind) throws NoSuchAlgorithmException {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.digestLength = 32;
                this.algorithm = "SHA-256";
                engine = MessageDigest.getInstance("SHA-256");
                return;
            default:
                engine = new CRC32();
                this.digestLength = 4;
                this.algorithm = "CRC32";
                return;
        }
    }

    @Override
    public final void update(byte[] data, int from, int length) {
        if (kind != 1) {
            ((CRC32) engine).update(data, from, length);
        } else {
            ((MessageDigest) engine).update(data, from, length);
        }
    }

    @Override
    public final byte[] digest() {
        if (kind != 1) {
            var digest = new byte[4];
            var crc = (CRC32) engine;
            // getValue returns a long whose low 32 bits are the checksum; the int cast keeps
            // exactly those bits (0xCBF43926 becomes a negative int) before four bytes are written
            // from offset 0.
            Bytes.writeInt(0, (int) crc.getValue(), digest);
            // Resetting makes the next round of updates start a fresh checksum instead of
            // continuing this one.
            crc.reset();
            return digest;
        } else {
            var md = (MessageDigest) engine;
            var hash = md.digest();
            md.reset();
            return hash;
        }
    }
}
