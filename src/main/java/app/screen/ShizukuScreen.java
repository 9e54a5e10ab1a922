/*
 * Single callback that receives a typed shell command to run.
 */
package app.screen;

/** A screen that runs a command through Shizuku; InputDialog type 8 hands it the typed command. */
public interface ShizukuScreen {
    void runCommand(String command);
}
