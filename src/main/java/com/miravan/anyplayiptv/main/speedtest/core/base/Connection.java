/*
 * Exchanges raw HTTP requests with a server over a TCP socket for the speed test. The constructor
 * parses the server string and connects. GET writes a request and clears the cached body.
 * getInputStream must follow a GET: it parses the response head once and returns a body stream
 * bounded by the response's framing. It returns that same stream until the next GET.
 */
package com.miravan.anyplayiptv.main.speedtest.core.base;

import com.google.common.io.ByteStreams;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP/1.1 connection over a plain socket. The server is given as http://host[:port][/base]
 * or host[:port][/base]; the port defaults to 80 and request paths are taken below the base path.
 * Timeouts are in ms; a buffer size of -1 keeps the system's. Every failure throws.
 */
public class Connection {

    private final Socket socket;
    private final String authority;
    private final String basePath;
    /**
     * The body of the current response; null after a GET until getInputStream parses the head.
     */
    private InputStream body = null;

    public Connection(String server, int connectTimeout, int soTimeout, int recvBuffer, int sendBuffer) throws IOException {
        String rest = server;
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            // Only http passes, in any letter case.
            if (!rest.substring(0, scheme).equalsIgnoreCase("http")) {
                throw new IOException("Unsupported scheme: " + server);
            }
            rest = rest.substring(scheme + 3);
        }
        int slash = rest.indexOf('/');
        authority = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash);
        // One trailing slash is dropped, so GET can add its own slash without doubling it.
        basePath = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        // The port is taken after the last colon; a port that is not a number makes parseInt throw
        // NumberFormatException, not IOException.
        int colon = authority.lastIndexOf(':');
        String host = colon < 0 ? authority : authority.substring(0, colon);
        int port = colon < 0 ? 80 : Integer.parseInt(authority.substring(colon + 1));

        socket = new Socket();
        try {
            // The buffer sizes are set before connecting; 0 or below keeps the system's size.
            if (recvBuffer > 0) {
                socket.setReceiveBufferSize(recvBuffer);
            }
            if (sendBuffer > 0) {
                socket.setSendBufferSize(sendBuffer);
            }
            // soTimeout bounds each read in ms; 0 waits without limit.
            socket.setSoTimeout(soTimeout);
            socket.connect(new InetSocketAddress(host, port), connectTimeout);
        } catch (IOException e) {
            // The socket is closed before the exception is rethrown, because the caller never gets
            // an object it could close.
            socket.close();
            throw e;
        }
    }

    /**
     * Sends a GET request for path (below the server's base path); the response is read through
     * getInputStream().
     */
    public void GET(String path, boolean keepAlive) throws IOException {
        // Example: basePath "/speed" and path "file.bin" give "/speed/file.bin"; a path that
        // starts with "/" is joined as it is.
        String target = basePath + (path.startsWith("/") ? "" : "/") + path;
        String request = "GET " + target + " HTTP/1.1\r\n"
                + "Host: " + authority + "\r\n"
                + "Connection: " + (keepAlive ? "keep-alive" : "close") + "\r\n"
                + "\r\n";
        OutputStream out = socket.getOutputStream();
        out.write(request.getBytes(StandardCharsets.US_ASCII));
        out.flush();
        // Cleared so that the next getInputStream parses this request's response instead of
        // returning the previous body.
        body = null;
    }

    /**
     * Reads the status line and headers of the response and returns its body, which ends after
     * Content-Length bytes, after the last chunk of a chunked body, or when the server closes.
     */
    public InputStream getInputStream() throws IOException {
        if (body != null) {
            return body;
        }
        InputStream in = new BufferedInputStream(socket.getInputStream());
        String status = readLine(in);
        if (!status.startsWith("HTTP/")) {
            throw new IOException("Not an HTTP response: " + status);
        }
        long length = -1;
        boolean chunked = false;
        // Lines are read until the empty line that ends the head; a line without a colon is
        // skipped.
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (name.equalsIgnoreCase("Content-Length")) {
                // A repeated Content-Length keeps its last value; a value that is not a number
                // throws NumberFormatException.
                length = Long.parseLong(value);
            } else if (name.equalsIgnoreCase("Transfer-Encoding") && value.toLowerCase().contains("chunked")) {
                chunked = true;
            }
        }
        // Chunked wins when both headers are sent.
        if (chunked) {
            body = new ChunkedInputStream(in);
        } else if (length >= 0) {
            // The stream reports its end after length bytes, so a reader stops at the end of the
            // body instead of waiting on the open socket.
            body = ByteStreams.limit(in, length);
        } else {
            // With neither header, the body ends only when the server closes or a read passes
            // soTimeout.
            body = in;
        }
        return body;
    }

    public void close() throws IOException {
        socket.close();
    }

    /**
     * One header line without its CR LF; throws when the connection ends before the line does.
     */
    private static String readLine(InputStream in) throws IOException {
        // Each byte becomes one char, which fits an ASCII head; a bare LF also ends a line, and
        // each CR is dropped.
        StringBuilder line = new StringBuilder();
        while (true) {
            int c = in.read();
            if (c < 0) {
                throw new EOFException("Connection closed in the response head");
            }
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /**
     * A body sent with Transfer-Encoding: chunked, without the chunk framing.
     */
    private static class ChunkedInputStream extends InputStream {

        private final InputStream in;
        /**
         * Bytes still unread in the current chunk.
         */
        private long left = 0;
        /**
         * False until the first size line, because only later chunks are preceded by the CR LF
         * that ends the previous chunk's data.
         */
        private boolean started = false;
        /**
         * Set after the zero-size chunk and its trailers; every later read returns -1.
         */
        private boolean done = false;

        ChunkedInputStream(InputStream in) {
            this.in = in;
        }

        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            // The byte is masked to 0..255 so that 0xFF is not taken for end of stream.
            return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (done) {
                return -1;
            }
            // At a chunk boundary, the CR LF after the previous data is skipped and then the hex
            // size line is read.
            if (left == 0) {
                if (started) {
                    readLine(in);
                }
                started = true;
                String size = readLine(in);
                int ext = size.indexOf(';');
                // Example: "1a;x=y" gives 26 bytes; anything after ';' is ignored.
                left = Long.parseLong((ext < 0 ? size : size.substring(0, ext)).trim(), 16);
                if (left == 0) {
                    // Trailer lines up to the empty line are read and dropped, so the stream stops
                    // at the end of the response.
                    while (!readLine(in).isEmpty()) {
                        // trailers
                    }
                    done = true;
                    return -1;
                }
            }
            // A read never crosses the end of a chunk; min keeps it within left, so the cast to
            // int cannot overflow.
            int n = in.read(b, off, (int) Math.min(len, left));
            if (n < 0) {
                throw new EOFException("Connection closed in a chunk");
            }
            left -= n;
            return n;
        }
    }
}
