/*
 * Abstract message digest that reports its output length and algorithm name.
 */
package digest;

/** A message digest: fed with update, read (and reset) with digest. */
public abstract class Digest {

    public int digestLength;
    public String algorithm;

    public abstract void update(byte[] data, int from, int length);

    public abstract byte[] digest();
}
