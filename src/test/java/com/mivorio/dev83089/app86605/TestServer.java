/*
 * Serves fixed raw HTTP responses on a loopback port the system picks, for tests that need a real
 * server. One daemon thread accepts one connection at a time: it reads the request head up to the
 * blank line, records it by path in requestHeads, and waits while the path is in held. It then
 * writes the stored bytes, or a bare 404, in 1024-byte chunks, pausing 50 ms after each chunk when
 * the path is in slow. Tests call respond before the app requests a path, and change held and slow
 * from their own thread, so all shared maps and sets are concurrent.
 */
package com.mivorio.dev83089.app86605;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A small HTTP server on 127.0.0.1 for the tests: each path gives its fixed raw response. */
final class TestServer implements AutoCloseable {
    private final ServerSocket socket;
    private final Map<String, byte[]> responses = new ConcurrentHashMap<String, byte[]>();
    /** Paths whose response trickles out, a kilobyte every 50 ms. */
    final java.util.Set<String> slow = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Paths whose answer waits while they are in this set. */
    final java.util.Set<String> held = java.util.concurrent.ConcurrentHashMap.newKeySet();
    final Map<String, String> requestHeads = new ConcurrentHashMap<String, String>();

    TestServer() throws IOException {
        socket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "test-server");
        // As a daemon, the thread cannot keep the JVM alive after the tests end.
        thread.setDaemon(true);
        thread.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + socket.getLocalPort() + path;
    }

    /**
     * Sums the lengths first, then copies each part at the running offset; parts of 3 and 2 bytes
     * give 5 bytes with the second at offset 3.
     */
    static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts)
            n += p.length;
        byte[] all = new byte[n];
        n = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, all, n, p.length);
            n += p.length;
        }
        return all;
    }

    void respond(String path, String head, byte[] body) {
        // Each "\n" in head becomes CRLF and one more CRLF ends the header block, so "HTTP/1.0 200
        // OK\nContent-Type: text/html\n" yields two header lines and a blank line before the body;
        // ISO-8859-1 maps each char to one byte.
        responses.put(path, concat(head.replace("\n", "\r\n").concat("\r\n").getBytes(StandardCharsets.ISO_8859_1), body));
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                InputStream in = client.getInputStream();
                StringBuilder head = new StringBuilder();
                // Reads one byte at a time up to the blank line, or until end of stream; any
                // request body is left unread.
                while (!head.toString().endsWith("\r\n\r\n")) {
                    int c = in.read();
                    if (c < 0)
                        break;
                    head.append((char) c);
                }
                // The second space-separated token of the request line, so "GET /7.html HTTP/1.1"
                // gives "/7.html"; an empty head makes this index throw, which the catch below
                // absorbs before the next accept.
                String path = head.toString().split(" ")[1];
                requestHeads.put(path, head.toString());
                // Polls every 10 ms; closing the server also releases a held request.
                while (held.contains(path) && !socket.isClosed())
                    Thread.sleep(10);
                byte[] response = responses.get(path);
                OutputStream out = client.getOutputStream();
                if (response == null)
                    response = "HTTP/1.0 404 Not Found\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
                // A 2500-byte response goes out as 1024, 1024 and 452 bytes, with a flush after
                // each and, for slow paths, 50 ms after each chunk including the last.
                for (int i = 0; i < response.length; i += 1024) {
                    out.write(response, i, Math.min(1024, response.length - i));
                    out.flush();
                    if (slow.contains(path))
                        Thread.sleep(50);
                }
                out.flush();
            } catch (IOException | RuntimeException | InterruptedException e) {
                // the next request is served anyway
            }
        }
    }

    @Override
    public void close() throws IOException {
        // Closing makes the blocked accept throw, and the loop then stops because the socket
        // reports closed.
        socket.close();
    }
}
