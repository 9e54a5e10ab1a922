/*
 * Serves a loopback socket on a daemon thread that reads 24-byte little-endian message headers. A
 * connect header gets a fixed reply, and each open request is recorded in commands and answered
 * with the current output followed by a close. Tests read the port from server, set output before
 * the step that sends a request, and check commands afterwards.
 */
package app.shell;

import java.io.*;
import java.net.*;
import java.nio.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A device's adbd on 127.0.0.1 for tests: accepts CNXN, answers each "shell:" with output until the client hangs up. */
public final class FakeAdbd implements AutoCloseable {
    /**
     * Port 0 has the system pick a free port on loopback; tests read it with getLocalPort.
     */
    public final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    public final List<String> commands = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a value set on the test thread is seen by the serving thread; each open request
     * replies with the value current at that moment.
     */
    public volatile String output = "";

    public FakeAdbd() throws IOException {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                // A connection is served until the client hangs up, when readFully throws
                // EOFException; closing the server makes accept throw, which ends the loop.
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
            // Of the six header words only the first, second and fourth are used; the fourth sizes
            // the payload.
            byte[] data = new byte[b.getInt()];
            in.readFully(data);
            String text = new String(data);
            if (cmd == 0x4e584e43) send(out, 0x4e584e43, 0x01000000, 4096, "device::features=cmd\0");
            if (cmd == 0x4e45504f) {
                // The payload must hold at least one character, its trailing terminator, which is
                // dropped before the command is recorded.
                commands.add(text.substring(0, text.length() - 1));
                // All three replies go out at once, addressed with local id 7 and the client's own
                // id taken from arg0.
                send(out, 0x59414b4f, 7, arg0, "");
                send(out, 0x45545257, 7, arg0, output);
                send(out, 0x45534c43, 7, arg0, "");
            }
        }
    }

    private static void send(OutputStream out, int cmd, int a0, int a1, String text) throws IOException {
        byte[] d = text.getBytes();
        ByteBuffer b = ByteBuffer.allocate(24 + d.length).order(ByteOrder.LITTLE_ENDIAN);
        // The fifth word is zero and the sixth is the complement of the command. Example: the
        // 21-byte features string makes a 45-byte message.
        b.putInt(cmd).putInt(a0).putInt(a1).putInt(d.length).putInt(0).putInt(~cmd).put(d);
        out.write(b.array());
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
