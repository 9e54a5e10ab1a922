package env;

import androidx.room.r_2;
import shell.Shell;

/** Commands run as root (su -c). */
public final class Shells {
    public static final Shells root = new Shells("su");

    public final String su;

    public Shells(String su) {
        this.su = su;
    }

    public r_2 exec(String command) {
        return new Shell(new String[]{su, "-c", command}).run();
    }

    /** Stops every process of the package. */
    public r_2 forceStop(String pack) {
        return exec("am force-stop " + pack);
    }
}
