/*
 * Immutable pair of the text a command printed and its exit status, as Shell.run builds it.
 */
package shell;

/** The result of a shell command: its output and exit code (-1 when it could not run). */
public final class ShellResult {
    public final String output;
    public final int exitCode;

    public ShellResult(String output, int exitCode) {
        this.output = output;
        this.exitCode = exitCode;
    }
}
