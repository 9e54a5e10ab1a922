package androidx.room;

/** The result of a shell command: its output (a) and exit code (b, -1 when it could not run). */
public final class r_2 {
    public final String a;
    public final int b;

    public r_2(String a, int b) {
        this.a = a;
        this.b = b;
    }
}
