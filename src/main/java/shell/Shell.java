/*
 * Wraps an argument vector for ProcessBuilder. command builds a vector that runs one string
 * through sh -c, and run starts the process, drains its merged output, waits for the exit and
 * returns both in a ShellResult.
 */
package shell;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** One command line run by the system shell. */
public final class Shell {
    public final String[] argv;

    public Shell(String[] argv) {
        this.argv = argv;
    }

    /** A command for sh -c. */
    public static Shell command(String command) {
        return new Shell(new String[]{"sh", "-c", command});
    }

    /** Runs the command to its end: its output and stderr together, and its exit code. */
    public ShellResult run() {
        try {
            Process process = new ProcessBuilder(argv).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                // The output is read to its end before waitFor, so the child never blocks on a
                // full pipe.
                in.transferTo(out);
            }
            return new ShellResult(out.toString(), process.waitFor());
        } catch (Exception e) {
            // Any failure to start, read or wait becomes exit code -1, with the exception message
            // as output.
            return new ShellResult(String.valueOf(e.getMessage()), -1);
        }
    }
}
