package app.shell;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A device's adbd on 127.0.0.1 for tests: accepts CNXN, answers each "shell:" with output. */
public final class FakeAdbd implements AutoCloseable {
    public final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    public final List<String> commands = new CopyOnWriteArrayList<>();
    public volatile String output = "";
    /** With auth, CNXN gets a token; the signature is refused, so the key is offered too. */
    public volatile boolean auth;
    public final byte[] token = "0123456789abcdefghij".getBytes(StandardCharsets.UTF_8);
    public volatile byte[] signature, publicKey;

    public FakeAdbd() throws IOException {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    serve(new DataInputStream(s.getInputStream()), s.getOutputStream());
                } catch (IOException ignored) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private void serve(DataInputStream in, OutputStream out) throws IOException {
        while (true) {
            byte[] head = new byte[24];
            in.readFully(head);
            ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
            int cmd = b.getInt(), arg0 = b.getInt();
            b.getInt();
            byte[] data = new byte[b.getInt()];
            in.readFully(data);
            String text = new String(data, StandardCharsets.UTF_8);
            if (cmd == 0x4e584e43 && auth) send(out, 0x48545541, 1, 0, new String(token, StandardCharsets.UTF_8));
            if (cmd == 0x48545541 && arg0 == 2) {
                signature = data;
                send(out, 0x48545541, 1, 0, new String(token, StandardCharsets.UTF_8));
            }
            if (cmd == 0x48545541 && arg0 == 3) publicKey = data;
            if (cmd == 0x4e584e43 && !auth || cmd == 0x48545541 && arg0 == 3) send(out, 0x4e584e43, 0x01000000, 4096, "device::\0");
            if (cmd == 0x4e45504f) {
                commands.add(text.substring(0, text.length() - 1));
                send(out, 0x59414b4f, 7, arg0, "");
                send(out, 0x45545257, 7, arg0, output);
                send(out, 0x45534c43, 7, arg0, "");
                return;
            }
        }
    }

    private static void send(OutputStream out, int cmd, int a0, int a1, String text) throws IOException {
        byte[] d = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(24 + d.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(cmd).putInt(a0).putInt(a1).putInt(d.length).putInt(0).putInt(~cmd).put(d);
        out.write(b.array());
    }

    /** Runs the main looper until done holds (5 s at most), then asserts it. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
