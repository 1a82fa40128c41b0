/*
 * run() accepts loopback connections until stop() closes the socket, and each connection is
 * handled by serve() on its own daemon thread. serve() reads only the request line and takes
 * everything after the leading slash as the source URL. It then streams either the cached file or
 * the upstream body to the client, writing a .part file alongside in the second case. A completed
 * .part is renamed into place, and trimCache() deletes the files with the oldest modification time
 * until the total fits. Without setCacheDir nothing is cached and every request goes upstream.
 */
package ralbezo.newpiki.view.player;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Local caching proxy for videos. A request for http://127.0.0.1:PORT/SOURCE_URL is answered from
 * the cache directory when SOURCE_URL was fetched before, else fetched from SOURCE_URL, passed on
 * and stored. The cache keeps at most cacheSize bytes; the oldest files go first.
 */
public class Proxy implements Runnable {

    private final ServerSocket serverSocket;
    private File cacheDir;
    /**
     * Default limit of 100 MiB, that is 104,857,600 bytes.
     */
    private long cacheSize = 100L * 1024 * 1024;
    /**
     * Volatile because stop() is called on a different thread from run().
     */
    private volatile boolean running = true;

    public Proxy() {
        ServerSocket socket;
        try {
            // Port 0 lets the system pick a free port, with a backlog of 8, bound to the loopback
            // address so only local connections reach it.
            socket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("video proxy socket", e);
        }
        serverSocket = socket;
    }

    public int getPort() {
        // The port the system picked, needed to build the local request URL.
        return serverSocket.getLocalPort();
    }

    public void setCacheDir(String path) {
        cacheDir = new File(path);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void stop() {
        running = false;
        try {
            // Closing makes the blocked accept() throw, and run() then returns.
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                final Socket client = serverSocket.accept();
                Thread worker = new Thread(() -> serve(client), "video-proxy");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // Other accept failures are skipped and accepting continues while running.
                if (!running || serverSocket.isClosed()) {
                    return;
                }
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            // ISO-8859-1 maps each byte to one char, so the request line is read as sent.
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            // For a request line like "GET /<url> HTTP/1.1", parts[1] is the path and needs at
            // least one character after the slash.
            if (parts.length < 2 || parts[1].length() < 2) {
                writeStatus(socket.getOutputStream(), "400 Bad Request");
                return;
            }
            String sourceUrl = parts[1].substring(1);
            OutputStream out = socket.getOutputStream();
            // The cache file is named by the key of the source URL, so the same URL always finds
            // the same file.
            File cached = cacheDir == null ? null : new File(cacheDir, key(sourceUrl));
            // An empty file counts as missing and is fetched again.
            if (cached != null && cached.exists() && cached.length() > 0) {
                try (InputStream in = new FileInputStream(cached)) {
                    writeHeader(out, cached.length());
                    copy(in, out, null);
                }
                // Refreshing the time on each hit makes trimCache keep recently served files
                // longest.
                cached.setLastModified(System.currentTimeMillis());
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(sourceUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            // Any status outside 2xx is passed on with its code and an empty body.
            if (code / 100 != 2) {
                writeStatus(out, code + " Upstream Error");
                return;
            }
            // -1 when the source sends no length; the header then omits it and closing the
            // connection ends the body.
            long length = connection.getContentLengthLong();
            // A .part file in the cache directory, named after the key, so trimCache skips it
            // while it is being written.
            File partial = cached == null ? null : File.createTempFile(cached.getName(), ".part", cacheDir);
            try (InputStream in = connection.getInputStream();
                 OutputStream file = partial == null ? null : new FileOutputStream(partial)) {
                writeHeader(out, length);
                copy(in, out, file);
            } catch (IOException e) {
                if (partial != null) {
                    partial.delete();
                }
                // The partial file is gone before the exception reaches the outer handler, which
                // drops it.
                throw e;
            }
            // Only a fully copied body is renamed into place; if the rename fails, the partial
            // file is deleted.
            if (partial != null && partial.renameTo(cached)) {
                trimCache();
            } else if (partial != null) {
                partial.delete();
            }
        } catch (IOException ignored) {
            // The player went away or the source failed; the partial file is dropped
        }
    }

    private static void writeStatus(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static void writeHeader(OutputStream out, long length) throws IOException {
        StringBuilder header = new StringBuilder("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nConnection: close\r\n");
        if (length >= 0) {
            header.append("Content-Length: ").append(length).append("\r\n");
        }
        header.append("\r\n");
        out.write(header.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void copy(InputStream in, OutputStream out, OutputStream copy) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            if (copy != null) {
                copy.write(buffer, 0, read);
            }
        }
        out.flush();
    }

    private void trimCache() {
        // In-progress .part files are left out of the total and never deleted here.
        File[] files = cacheDir.listFiles((dir, name) -> !name.endsWith(".part"));
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Oldest first: with a limit of 100 and files of 40, 50 and 30 in that order, the total is
        // 120, deleting the 40 leaves 80 and the loop stops.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= cacheSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    private static String key(String url) {
        try {
            // MD5 of the URL as 32 hex characters; if the digest is unavailable, the hex of the
            // string hash is used instead.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }
}
