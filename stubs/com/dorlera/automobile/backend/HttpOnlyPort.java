// Part of the backend replacement (see Backend): the loopback port on which a plain HTTP server of
// this machine is reached. The JDK's HttpServer, handed a TLS ClientHello, waits for a request
// line that never comes, so a client that tries https first (the jdma SDK) waits out its read
// timeout. This port meets a TLS handshake at once with a fatal handshake_failure alert, the SSL
// error a server that speaks no TLS gives the client, and hands every other connection on to the
// HTTP server unchanged.
package com.dorlera.automobile.backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class HttpOnlyPort {
    /** A TLS record: alert, version 3.1, length 2, fatal, handshake_failure. */
    private static final byte[] HANDSHAKE_FAILURE = {0x15, 0x03, 0x01, 0x00, 0x02, 0x02, 0x28};
    private static final int TLS_HANDSHAKE = 0x16;

    private final ServerSocket socket;
    private final InetSocketAddress server;

    /** Listens on a free loopback port in front of the HTTP server at {@code server}. */
    public HttpOnlyPort(InetSocketAddress server) throws IOException {
        this.server = server;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    daemon(() -> connect(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closed already
        }
    }

    private void connect(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            int first = in.read();
            if (first == TLS_HANDSHAKE) {
                c.getOutputStream().write(HANDSHAKE_FAILURE);
                return;
            }
            if (first < 0) {
                return;
            }
            try (Socket inner = new Socket(server.getAddress(), server.getPort())) {
                c.setTcpNoDelay(true);
                inner.setTcpNoDelay(true);
                inner.getOutputStream().write(first);
                daemon(() -> {
                    pump(in, inner);
                    try {
                        inner.shutdownOutput();
                    } catch (IOException ignored) {
                        // the server already closed it
                    }
                });
                pump(inner.getInputStream(), c);
            }
        } catch (IOException ignored) {
            // either side went away
        }
    }

    /** Copies until the end of {@code from} into {@code to}'s output. */
    private static void pump(InputStream from, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = from.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the connection was closed
        }
    }

    private static void daemon(Runnable work) {
        Thread t = new Thread(work, "http-only-port");
        t.setDaemon(true);
        t.start();
    }
}
