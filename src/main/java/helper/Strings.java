/*
 * Static helpers that join strings: two at a time, by appending to a caller's builder, or a prefix
 * with a number.
 */
package helper;

/** String building used across the app (also named StringHelper, StringConcat, IntConcat, TextJoiner). */
public final class Strings {

    public static String concat(String first, String second) {
        return first + second;
    }

    /** Appends each part to builder and returns the whole text. */
    public static String concat(StringBuilder builder, String... parts) {
        // The builder keeps what it already held. Builder "a" with parts "b" and "c" returns
        // "abc", and the builder itself is left holding that text.
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** The prefix followed by the number, such as "通道3". */
    public static String concatNumber(int number, String prefix) {
        // The number is the first argument, yet the prefix comes first in the result.
        return prefix + number;
    }
}
