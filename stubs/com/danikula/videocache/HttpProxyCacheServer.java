// Replacement of danikula AndroidVideoCache (HttpProxyCacheServer): a small HTTP server on the
// loopback address. getProxyUrl(url) names a local URL for a remote http(s) URL; a request to it
// fetches the whole remote body into the cache folder once (HttpURLConnection), then serves it
// from the file with Range support. The folder is kept within the configured total size and file
// count by dropping the least recently used files.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private final File mCacheDir;
    private final long mMaxSize;
    private final int mMaxCount;
    private final ServerSocket mServer;
    private final ExecutorService mPool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "HttpProxyCacheServer");
        thread.setDaemon(true);
        return thread;
    });

    private HttpProxyCacheServer(Builder builder) {
        mCacheDir = builder.mCacheDir;
        mMaxSize = builder.mMaxSize;
        mMaxCount = builder.mMaxCount;
        try {
            mServer = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("cannot open the proxy socket", e);
        }
        mPool.execute(this::acceptLoop);
    }

    /**
     * Always returns the loopback proxy URL, even for a URL whose file is already in the cache.
     * The library's getProxyUrl instead returns a file URI for a URL that is fully cached.
     */
    public String getProxyUrl(String url) {
        return "http://" + mServer.getInetAddress().getHostAddress() + ":" + mServer.getLocalPort() + "/" + Uri.encode(url);
    }

    public void shutdown() {
        try {
            mServer.close();
        } catch (IOException ignored) {
        }
        mPool.shutdownNow();
    }

    private void acceptLoop() {
        while (!mServer.isClosed()) {
            try {
                final Socket socket = mServer.accept();
                mPool.execute(() -> serve(socket));
            } catch (IOException | RuntimeException closed) {
                // the server was shut down
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            String[] request = reader.readLine().split(" ");
            long from = 0, to = -1;
            for (String line; (line = reader.readLine()) != null && !line.isEmpty(); ) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String[] range = lower.substring(lower.indexOf('=') + 1).trim().split("-", -1);
                    from = range[0].isEmpty() ? 0 : Long.parseLong(range[0]);
                    to = range[1].isEmpty() ? -1 : Long.parseLong(range[1]);
                }
            }
            String url = Uri.decode(request[1].substring(1));
            OutputStream out = s.getOutputStream();
            File file;
            try {
                file = cached(url);
            } catch (IOException e) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
                return;
            }
            long length = file.length();
            boolean partial = from > 0 || to >= 0;
            if (from >= length || to >= length || (to >= 0 && to < from)) {
                partial = false;
                from = 0;
            }
            long end = partial && to >= 0 ? to : length - 1;
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            String head = (partial ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + end + "/" + length
                    : "HTTP/1.1 200 OK") + "\r\nContent-Type: " + (type != null ? type : "application/octet-stream")
                    + "\r\nContent-Length: " + (end - from + 1) + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes("ISO-8859-1"));
            if (!"HEAD".equals(request[0])) {
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    in.seek(from);
                    byte[] buffer = new byte[8192];
                    for (long left = end - from + 1; left > 0; ) {
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (n < 0) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        left -= n;
                    }
                }
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the player closed the connection or sent a request this server does not read
        }
    }

    /** The cache file for the URL, fetched first when it is not there yet. */
    private File cached(String url) throws IOException {
        // The file is named by the MD5 of the URL alone. The library's default name generator adds
        // the URL's file extension to that hash when the URL has one.
        File file = new File(mCacheDir, md5(url));
        synchronized (file.getName().intern()) {
            if (!file.exists()) {
                if (!mCacheDir.isDirectory() && !mCacheDir.mkdirs()) {
                    throw new IOException("cannot create " + mCacheDir);
                }
                File part = new File(mCacheDir, file.getName() + ".download");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                if (!part.renameTo(file)) {
                    throw new IOException("cannot rename " + part);
                }
            }
            file.setLastModified(System.currentTimeMillis());
        }
        trim();
        return file;
    }

    /** Drops the least recently used files beyond the size or count limit; the newest one stays. */
    private synchronized void trim() {
        File[] files = mCacheDir.listFiles((dir, name) -> !name.endsWith(".download"));
        if (files == null) {
            return;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long size = 0;
        for (int i = 0; i < list.size(); i++) {
            size += list.get(i).length();
            if (i > 0 && (size > mMaxSize || i >= mMaxCount)) {
                list.get(i).delete();
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final File mCacheDir;
        private long mMaxSize = 512L * 1024 * 1024;
        private int mMaxCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            File dir = context.getExternalCacheDir();
            mCacheDir = new File(dir != null ? dir : context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long bytes) {
            mMaxSize = bytes;
            return this;
        }

        /**
         * Here the count limit and the size limit both apply in trim. In the library, maxCacheSize
         * and maxCacheFilesCount each replace the disk-usage policy, so only the one called last
         * takes effect.
         */
        public Builder maxCacheFilesCount(int count) {
            mMaxCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}

