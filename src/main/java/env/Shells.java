/*
 * Runs shell commands as root by passing each one to su -c and returning the ShellResult.
 */
package env;

import shell.ShellResult;
import shell.Shell;

/** Commands run as root (su -c). */
public final class Shells {
    public static final Shells root = new Shells("su");

    public final String su;

    public Shells(String su) {
        this.su = su;
    }

    public ShellResult exec(String command) {
        // The whole command is a single argument to su -c, so the shell parses it, including any
        // spaces.
        return new Shell(new String[]{su, "-c", command}).run();
    }

    /** Stops every process of the package. */
    public ShellResult forceStop(String pack) {
        // The package name is added unquoted, so it becomes part of the shell command.
        return exec("am force-stop " + pack);
    }
}
