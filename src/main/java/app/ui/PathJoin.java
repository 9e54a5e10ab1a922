/*
 * One static helper that appends a path or its tail to a builder, changing it in place and
 * returning its whole text.
 */
package app.ui;

/** Path joining used by the share links. */
public final class PathJoin {

    /** Appends path from index from on (the whole path when from is -1) and returns the text. */
    public static String append(int from, String path, StringBuilder builder) {
        // With from 5 and "/abc/def" it appends "def". Any other negative from throws.
        return builder.append(from == -1 ? path : path.substring(from)).toString();
    }
}
