/*
 * Holds one finished step of a batch job as immutable text plus a success flag.
 */
package adapter;

/** One result line of a batch job: its text and whether that step succeeded. */
public final class ResultItem {
    public final String text;
    public final boolean ok;

    public ResultItem(String text, boolean ok) {
        this.text = text;
        this.ok = ok;
    }
}
