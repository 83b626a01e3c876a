// HTTP CONNECT proxy of the comic server replacement (stubserver.ComicServer), for tests and local
// runs: every tunnel, whatever host it names, is piped to the replacement's local HTTPS server.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ConnectTunnel implements AutoCloseable {
    private final ServerSocket listener;
    private final int targetPort;
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();

    ConnectTunnel(int targetPort) throws IOException {
        this.targetPort = targetPort;
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        thread("connect-tunnel-accept", () -> {
            while (!listener.isClosed()) {
                try {
                    Socket client = listener.accept();
                    thread("connect-tunnel", () -> serve(client));
                } catch (IOException e) {
                    // listener closed by close()
                }
            }
        });
    }

    int port() { return listener.getLocalPort(); }

    private void serve(Socket client) {
        sockets.add(client);
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String requestLine = readLine(in);
            while (!readLine(in).isEmpty()) { /* skip headers */ }
            if (!requestLine.startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                return;
            }
            // A standard CONNECT proxy connects to the host and port named in the request line;
            // this one ignores them and always connects to the local HTTPS server on targetPort,
            // checking the request line only for the CONNECT method.
            try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), targetPort)) {
                sockets.add(upstream);
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                c.getOutputStream().flush();
                Thread up = thread("tunnel-pipe-up", () -> pipe(in, upstream));
                pipe(upstream.getInputStream(), c);
                up.join(5_000);
            } finally {
                sockets.removeIf(Socket::isClosed);
            }
        } catch (Exception e) {
            // connection closed or tunnel stopped
        } finally {
            sockets.remove(client);
        }
    }

    /** Copies until end of stream, then half-closes the receiving socket so the other side sees it. */
    private static void pipe(InputStream from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // connection closed
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') sb.append((char) b);
        }
        if (b == -1 && sb.length() == 0) throw new IOException("connection closed");
        return sb.toString();
    }

    private static Thread thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    @Override
    public void close() throws IOException {
        listener.close();
        for (Socket s : sockets) s.close();
    }
}
