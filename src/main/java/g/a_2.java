package g;

import java.util.List;

/** Small string and list helpers. */
public final class a_2 {
    /** The builder's text followed by a and b. */
    public static String m(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    /** The n-th element from the end (1 = the last). */
    public static Object d(List list, int n) {
        return list.get(list.size() - n);
    }
}
