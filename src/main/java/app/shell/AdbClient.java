package app.shell;

import android.util.Base64;

import com.weltatro.appmanage.util.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import app.adb.AdbManager;

/** A small adb client over TCP (the adbd port at AppConfig adbHost:adbPort). */
public final class AdbClient {

    private static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f,
            OKAY = 0x59414b4f, CLSE = 0x45534c43, WRTE = 0x45545257;
    private static final int VERSION = 0x01000000, MAX_DATA = 4096;
    // DER prefix of a SHA-1 DigestInfo: adbd checks the token signed as if it were a SHA-1 hash.
    private static final byte[] SHA1_PREFIX = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e,
            0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};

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

    public final File keyFile;
    public volatile LineListener listener;
    public volatile boolean connected;
    private volatile Socket stream;
    private volatile boolean stopped;
    private RSAPrivateCrtKey key;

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
        open().close();
    }

    /** Runs command and returns its lines when the device closes the stream or stop() is called. */
    public Result shell(String command) throws IOException {
        List<String> out = new ArrayList<>();
        stopped = false;
        try (Socket socket = open()) {
            stream = socket;
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream os = socket.getOutputStream();
            send(os, OPEN, 1, 0, ("shell:" + command + "\0").getBytes(StandardCharsets.UTF_8));
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            while (true) {
                Message m = read(in);
                if (m.command == CLSE) break;
                if (m.command != WRTE) continue;
                send(os, OKAY, 1, m.arg0, new byte[0]);
                for (byte b : m.data) {
                    if (b == '\n') {
                        emit(line, out);
                    } else if (b != '\r') {
                        line.write(b);
                    }
                }
            }
            if (line.size() > 0) emit(line, out);
        } catch (IOException e) {
            // stop() closes the socket under a streaming command; that ends it normally.
            if (!stopped) throw e;
        } finally {
            stream = null;
        }
        return new Result(out);
    }

    /** Ends the command that is streaming now. */
    public void stop() {
        stopped = true;
        Socket s = stream;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void emit(ByteArrayOutputStream line, List<String> out) {
        String text = line.toString(StandardCharsets.UTF_8);
        line.reset();
        LineListener l = listener;
        if (l != null) l.onLine(text); else out.add(text);
    }

    /** Opens a socket and completes the CNXN/AUTH handshake. */
    private Socket open() throws IOException {
        AppConfig cfg = AppConfig.instance;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(cfg.adbHost, cfg.adbPort), 5000);
            // The user has a minute to allow the key; a streaming command then waits freely.
            socket.setSoTimeout(60000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream os = socket.getOutputStream();
            send(os, CNXN, VERSION, MAX_DATA, "host::\0".getBytes(StandardCharsets.UTF_8));
            boolean signed = false;
            while (true) {
                Message m = read(in);
                if (m.command == CNXN) {
                    socket.setSoTimeout(0);
                    connected = true;
                    return socket;
                }
                if (m.command != AUTH || m.arg0 != 1) throw new IOException("adb握手失败");
                // First answer the token with a signature; if the key is not yet trusted, offer
                // the public key so the device can ask the user.
                if (!signed) {
                    send(os, AUTH, 2, 0, sign(m.data));
                    signed = true;
                } else {
                    send(os, AUTH, 3, 0, publicKey());
                }
            }
        } catch (IOException e) {
            connected = false;
            socket.close();
            throw e;
        }
    }

    private static final class Message {
        int command, arg0;
        byte[] data;
    }

    private static Message read(DataInputStream in) throws IOException {
        byte[] head = new byte[24];
        in.readFully(head);
        ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        Message m = new Message();
        m.command = b.getInt();
        m.arg0 = b.getInt();
        b.getInt();
        m.data = new byte[b.getInt()];
        in.readFully(m.data);
        return m;
    }

    private static void send(OutputStream os, int command, int arg0, int arg1, byte[] data) throws IOException {
        int sum = 0;
        for (byte d : data) sum += d & 0xff;
        ByteBuffer b = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(sum).putInt(~command).put(data);
        os.write(b.array());
        os.flush();
    }

    /** The app's RSA key, made once and kept in keyFile (PKCS#8). */
    private synchronized RSAPrivateCrtKey key() throws IOException {
        if (key != null) return key;
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            if (!keyFile.exists()) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                Files.write(keyFile.toPath(), generator.generateKeyPair().getPrivate().getEncoded());
            }
            key = (RSAPrivateCrtKey) factory.generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(keyFile.toPath())));
            return key;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private byte[] sign(byte[] token) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            cipher.update(SHA1_PREFIX);
            return cipher.doFinal(token);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The public key in adb's format: word count, n0inv, modulus, R^2 mod n, exponent, base64. */
    private byte[] publicKey() throws IOException {
        RSAPrivateCrtKey k = key();
        BigInteger n = k.getModulus();
        BigInteger r32 = BigInteger.ONE.shiftLeft(32);
        BigInteger n0inv = n.mod(r32).modInverse(r32).negate().mod(r32);
        BigInteger rr = BigInteger.ONE.shiftLeft(4096).mod(n);
        ByteBuffer b = ByteBuffer.allocate(524).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(64).putInt(n0inv.intValue());
        for (int i = 0; i < 64; i++) b.putInt(n.shiftRight(32 * i).intValue());
        for (int i = 0; i < 64; i++) b.putInt(rr.shiftRight(32 * i).intValue());
        b.putInt(k.getPublicExponent().intValue());
        String text = Base64.encodeToString(b.array(), Base64.NO_WRAP) + " appmanage@android\0";
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
