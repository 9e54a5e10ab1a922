/*
 * Wraps the dadb library to reach the adb daemon at AppConfig's host and port. Every connect or
 * shell call opens a fresh connection with the app's key pair, which is generated on first use,
 * and closes it when done. Output is collected into a Result unless a listener takes it line by
 * line, and stop() closes the active stream from another thread.
 */
package app.shell;

import com.weltatro.appmanage.util.AppConfig;

import dadb.AdbKeyPair;
import dadb.AdbStream;
import dadb.Dadb;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import app.adb.AdbManager;

/** The app's adb client (the dadb library) to the adbd at AppConfig adbHost:adbPort. */
public final class AdbClient {

    /** Receives shell output line by line while a command streams (logcat). */
    public interface LineListener {
        void onLine(String line);
    }

    /** The output lines of one command. */
    public static final class Result {
        public final List<String> output;

        public Result(List<String> output) {
            this.output = output;
        }
    }

    /** The app's private key (PEM); the public key is beside it with ".pub". */
    public final File keyFile;
    /**
     * Read afresh for each line, so setting or clearing it takes effect while a command is still
     * streaming.
     */
    public volatile LineListener listener;
    public volatile boolean connected;
    /**
     * The open shell stream, kept so stop() can close it from another thread; it is null between
     * commands.
     */
    private volatile AdbStream stream;
    private volatile boolean stopped;

    public AdbClient(File keyFile) {
        this.keyFile = keyFile;
    }

    /** Runs a command on the shared client; an adb failure is thrown unchecked. */
    public static Result exec(String command) {
        try {
            return AdbManager.client.shell(command);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Connects and authorizes once; the first time the device shows its allow prompt. */
    public void connect() throws IOException {
        try (Dadb dadb = open()) {
            // Asking for a feature needs a live, authorized connection, so a refused key or an
            // unreachable port fails here. The answer itself is not used.
            dadb.supportsFeature("shell_v2");
            connected = true;
            debug("已连接 " + AppConfig.instance.adbHost + ":" + AppConfig.instance.adbPort);
        } catch (Exception e) {
            connected = false;
            debug("连接失败：" + e);
            throw e instanceof IOException io ? io : new IOException(e);
        }
    }

    /** Runs command and returns its lines when the device closes the stream or stop() is called. */
    public Result shell(String command) throws IOException {
        debug("命令：" + command);
        List<String> out = new ArrayList<>();
        // Cleared before each command so that a stop() from an earlier command cannot hide a real
        // failure of this one.
        stopped = false;
        try (Dadb dadb = open(); AdbStream s = dadb.open("shell:" + command)) {
            connected = true;
            stream = s;
            String line;
            while ((line = s.getSource().readUtf8Line()) != null) {
                LineListener l = listener;
                // A line given to the listener is not also stored, so a streamed command returns
                // an empty Result.
                if (l != null) l.onLine(line); else out.add(line);
            }
        } catch (Exception e) {
            // stop() closes the stream under a streaming command; that ends it normally.
            if (!stopped) {
                throw e instanceof IOException io ? io : new IOException(e);
            }
        } finally {
            stream = null;
        }
        return new Result(out);
    }

    /** Ends the command that is streaming now. */
    public void stop() {
        stopped = true;
        AdbStream s = stream;
        if (s != null) {
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** A line of adb连接调试日志 (log-adb.txt) while it is on. */
    private static void debug(String text) {
        log.AppLog.instance.debug(AppConfig.instance.adbLogEnabled, "log-adb.txt", text);
    }

    /** A connection with the app's key, made on first use. */
    private Dadb open() throws IOException {
        // The public key path is the private key's path plus ".pub". Both files are written only
        // when the private key file is missing.
        File publicKey = new File(keyFile.getPath() + ".pub");
        if (!keyFile.exists()) {
            AdbKeyPair.generate(keyFile, publicKey);
        }
        AppConfig cfg = AppConfig.instance;
        return Dadb.create(cfg.adbHost, cfg.adbPort, AdbKeyPair.read(keyFile, publicKey));
    }
}
