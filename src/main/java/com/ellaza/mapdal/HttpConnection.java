/*
 * Runs one HTTP or HTTPS exchange at a time over a single reusable object. Calls go in order:
 * connect opens a connection object for the URL, and sendRequest sets the method, timeouts and
 * headers and then connects. write and endWrite send a body for POST or PUT, and read pulls the
 * response in pieces. getResponseHeader returns the headers as one CRLF-separated string, and
 * disconnect releases the connection. mIsHttps decides which of the two connection fields each
 * step uses, and the buffered streams are created on first use and then reused. Errors are caught
 * and come back as false, -1 or null, never as exceptions.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

final class HttpConnection
{
    private final static String TAG = "[HttpConnection]";

    /**
     * Ten seconds, used for both the connect timeout and the read timeout in sendRequest.
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    private final Context mContext;

    /**
     * Set by sendRequest: true only when the method string is exactly "POST" or "PUT"; when false,
     * write returns -1 without touching the connection.
     */
    private boolean mIsWritable;

    private HttpURLConnection mHttpConnection;

    private HttpsURLConnection mHttpsConnection;

    /**
     * Header string cached by getResponseHeader; connect resets it so one request never sees the
     * previous response's headers.
     */
    private String mRawResponseHeader;

    private BufferedOutputStream mBufferedOutputStream;

    private BufferedInputStream mBufferedInputStream;

    private String mUrl;

    /**
     * Set only when connect succeeds, so after a failed connect it keeps the previous request's
     * mode.
     */
    private boolean mIsHttps;

    HttpConnection()
    {
        mContext = NativeEnv.getContext();
        mHttpConnection = null;
        mRawResponseHeader = null;
        mBufferedOutputStream = null;
        mBufferedInputStream = null;
        mUrl = null;
        mIsHttps = false;
    }

    private boolean connect(String url)
    {
        mUrl = url;

        boolean result = false;
        if (url.startsWith("https"))
        {
            try
            {
                mHttpsConnection = (HttpsURLConnection) (new URL(url)).openConnection();
                mIsHttps = true;

                result = true;
            }
            catch (MalformedURLException e)
            {
            }
            catch (IOException e)
            {
            }
            catch (Exception e)
            {
            }
        }
        else if (url.startsWith("http"))
        {
            try
            {
                mHttpConnection = (HttpURLConnection) (new URL(url)).openConnection();
                mIsHttps = false;

                result = true;
            }
            catch (MalformedURLException e)
            {
            }
            catch (IOException e)
            {
            }
            catch (Exception e)
            {
            }
        }

        // Reset whether or not the open succeeded.
        mRawResponseHeader = null;

        return result;
    }

    /**
     * Configures the plain HTTP connection and starts it, returning false if connect never
     * produced one or if any step throws (including a connect timeout).
     */
    private boolean sendHttpRequest(String method, String requestHeaders)
    {
        boolean result = true;

        if (mHttpConnection != null)
        {
            try
            {
                // The method is upper-cased for the request line, but the POST/PUT test below
                // compares the string as passed, so "post" is sent as POST while mIsWritable stays
                // false.
                mHttpConnection.setRequestMethod(method.toUpperCase(Locale.getDefault()));

                mHttpConnection.setDoInput(true);
                if (method.equals("POST") || method.equals("PUT"))
                {
                    mHttpConnection.setDoOutput(true);
                    mIsWritable = true;
                }
                else
                {
                    mHttpConnection.setDoOutput(false);
                    mIsWritable = false;
                }
                // setDoOutput, caching and the timeouts must be set before connect(); changing
                // them afterwards throws and would end in false.
                mHttpConnection.setUseCaches(false);
                mHttpConnection.setConnectTimeout(DEFAULT_TIMEOUT);
                mHttpConnection.setReadTimeout(DEFAULT_TIMEOUT);

                // Header text is split into CRLF lines, and each line is split at its first colon,
                // so "Content-Type: text/plain" sets key "Content-Type" with value " text/plain",
                // leading space included. A line without a colon is skipped.
                if (requestHeaders != null && !TextUtils.isEmpty(requestHeaders))
                {
                    String headers[] = requestHeaders.split("\r\n");
                    for (String header : headers)
                    {
                        String keyAndValue[] = header.split(":", 2);
                        if (keyAndValue.length == 2)
                            mHttpConnection.setRequestProperty(keyAndValue[0], keyAndValue[1]);
                    }
                }

                mHttpConnection.connect();
            }
            catch (ProtocolException e)
            {
                result = false;
            }
            catch (UnsupportedEncodingException e)
            {
                result = false;
            }
            catch (Exception e)
            {
                result = false;
            }
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Same steps as sendHttpRequest, applied to the HTTPS connection field.
     */
    private boolean sendHttpsRequest(String method, String requestHeaders)
    {
        boolean result = true;

        if (mHttpsConnection != null)
        {
            try
            {
                mHttpsConnection.setRequestMethod(method.toUpperCase(Locale.getDefault()));

                mHttpsConnection.setDoInput(true);
                if (method.equals("POST") || method.equals("PUT"))
                {
                    mHttpsConnection.setDoOutput(true);
                    mIsWritable = true;
                }
                else
                {
                    mHttpsConnection.setDoOutput(false);
                    mIsWritable = false;
                }
                mHttpsConnection.setUseCaches(false);
                mHttpsConnection.setConnectTimeout(DEFAULT_TIMEOUT);
                mHttpsConnection.setReadTimeout(DEFAULT_TIMEOUT);

                if (requestHeaders != null && !TextUtils.isEmpty(requestHeaders))
                {
                    String headers[] = requestHeaders.split("\r\n");
                    for (String header : headers)
                    {
                        String keyAndValue[] = header.split(":", 2);
                        if (keyAndValue.length == 2)
                            mHttpsConnection.setRequestProperty(keyAndValue[0], keyAndValue[1]);
                    }
                }

                mHttpsConnection.connect();
            }
            catch (ProtocolException e)
            {
                result = false;
            }
            catch (UnsupportedEncodingException e)
            {
                result = false;
            }
            catch (Exception e)
            {
                result = false;
            }
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Picks the HTTPS or HTTP path from the mode connect recorded.
     */
    private boolean sendRequest(String method, String requestHeaders)
    {
        return mIsHttps ? sendHttpsRequest(method, requestHeaders) : sendHttpRequest(method, requestHeaders);
    }

    /**
     * Returns data.length once the bytes are in the buffer, which is not proof that they were
     * sent. Returns -1 when the method was not POST or PUT, or when any exception occurs.
     */
    private int write(byte[] data)
    {
        int result = -1;

        if (mIsWritable)
        {
            try
            {
                // The output stream is wrapped once and reused by later writes; if the matching
                // connection field is null it stays null, the write below throws, and the result
                // is -1.
                if (mBufferedOutputStream == null)
                    if (mIsHttps)
                    {
                        if (mHttpsConnection != null)
                            mBufferedOutputStream = new BufferedOutputStream(mHttpsConnection.getOutputStream());
                    }
                    else
                    {
                        if (mHttpConnection != null)
                            mBufferedOutputStream = new BufferedOutputStream(mHttpConnection.getOutputStream());
                    }
                mBufferedOutputStream.write(data);
                result = data.length;
            }
            catch (IOException e)
            {
            }
            catch (Exception e)
            {
            }
        }

        return result;
    }

    /**
     * Flushes and closes the request body; call it after the last write and before read. Returns
     * false if nothing was ever written or the flush fails.
     */
    private boolean endWrite()
    {
        boolean result = false;

        if (mBufferedOutputStream != null)
            try
            {
                mBufferedOutputStream.flush();
                mBufferedOutputStream.close();
                result = true;
            }
            catch (IOException e)
            {
            }

        return result;
    }

    /**
     * Reads at most bytesNeeded bytes in one call to the stream, so fewer can come back before the
     * end; the caller repeats until it gets an empty array. For example, with bytesNeeded 4096 and
     * 1000 bytes available, a new 1000-byte array is returned. An empty array means end of stream,
     * and the stream is then closed. null means an exception, which includes getInputStream
     * failing on an HTTP error status.
     */
    private byte[] read(int bytesNeeded)
    {
        byte result[] = null;

        try
        {
            // The first read opens the response stream, which also completes the request if
            // endWrite was not called.
            if (mBufferedInputStream == null)
            {
                if (mIsHttps)
                {
                    if (mHttpsConnection != null)
                    {
                        mBufferedInputStream = new BufferedInputStream(mHttpsConnection.getInputStream());
                    }
                }
                else
                {
                    if (mHttpConnection != null)
                    {
                        mBufferedInputStream = new BufferedInputStream(mHttpConnection.getInputStream());
                    }
                }
            }
            byte buffer[] = new byte[bytesNeeded];
            int bytesRead = mBufferedInputStream.read(buffer);
            // A bytesNeeded of 0 makes read return 0, which is handled here as end of stream: the
            // result is an empty array and the stream is closed.
            if (bytesRead <= 0)
            {
                result = new byte[0];
                mBufferedInputStream.close();
            }
            else if (bytesRead < bytesNeeded)
            {
                result = new byte[bytesRead];
                System.arraycopy(buffer, 0, result, 0, bytesRead);
            }
            else
            {
                result = buffer;
            }
        }
        catch (IOException e)
        {
        }
        catch (Exception e)
        {
        }

        return result;
    }

    /**
     * Disconnects and clears only the connection field of the current mode, then drops both
     * streams and the URL so the next connect starts fresh.
     */
    private void disconnectProcess()
    {
        if (mIsHttps)
        {
            if (mHttpsConnection != null)
            {
                mHttpsConnection.disconnect();
                mHttpsConnection = null;
            }
        }
        else
        {
            if (mHttpConnection != null)
            {
                mHttpConnection.disconnect();
                mHttpConnection = null;
            }
        }
        mBufferedInputStream = null;
        mBufferedOutputStream = null;
        mUrl = null;
    }

    /**
     * Releases the current connection. Off the main thread it does this inline through
     * disconnectProcess; on the main thread it hands the release to a background thread.
     */
    private void disconnect()
    {
        // Avoid network activity on the main thread.
        if (Thread.currentThread().getId() == NativeEnv.getMainThreadId())
        {
            // When called on the main thread, this returns before the connection is released, but
            // the fields are cleared here so a new connection is not touched by the release.
            final HttpURLConnection connection = mIsHttps ? mHttpsConnection : mHttpConnection;
            if (mIsHttps)
                mHttpsConnection = null;
            else
                mHttpConnection = null;
            mBufferedInputStream = null;
            mBufferedOutputStream = null;
            mUrl = null;
            // A new thread for each call; the captured local is the only remaining reference to
            // the old connection.
            new Thread(new Runnable()
            {
                public void run()
                {
                    if (connection != null)
                        connection.disconnect();
                }
            }).start();
        }
        else
        {
            disconnectProcess();
        }
    }

    /**
     * Builds the response headers as "Key:Value\r\n" lines, one per value, and caches the result
     * until the next connect. The map entry with a null key, which holds the status line, is
     * written as the value alone. Returns null when there is no connection, or when building fails
     * before anything is cached.
     */
    private String getResponseHeader()
    {
        if (mIsHttps)
        {
            if (mHttpsConnection != null)
            {
                try
                {
                    if (mRawResponseHeader == null)
                    {
                        // In this HTTPS branch only what the header map holds is written; no
                        // status line is added when the null-key entry is absent.
                        Set<String> keys = mHttpsConnection.getHeaderFields().keySet();
                        StringBuilder StringBuilder = new StringBuilder();
                        for (String key : keys)
                        {
                            if (key == null)
                            {
                                StringBuilder.append(mHttpsConnection.getHeaderField(key)).append("\r\n");
                            }
                            else
                            {
                                for (String value : mHttpsConnection.getHeaderFields().get(key))
                                    StringBuilder.append(key).append(":")
                                            .append(value)
                                            .append("\r\n");
                            }
                        }
                        mRawResponseHeader = StringBuilder.toString();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            if (mHttpConnection != null)
            {
                try
                {
                    // getHeaderFields completes the request if it has not run yet, so calling this
                    // before read still yields headers.
                    if (mRawResponseHeader == null && mHttpConnection.getHeaderFields() != null)
                    {
                        boolean noKey = false;
                        Set<String> keys = mHttpConnection.getHeaderFields().keySet();
                        // This local variable shares the class's name; "new StringBuilder()" below
                        // still refers to the class, so the header lines stay in this builder.
                        StringBuilder StringBuilder = new StringBuilder();
                        for (String key : keys)
                        {
                            if (key == null)
                            {
                                StringBuilder.append(mHttpConnection.getHeaderField(key)).append("\r\n");
                                noKey = true;
                            }
                            else
                            {
                                for (String value : mHttpConnection.getHeaderFields().get(key))
                                    StringBuilder.append(key).append(":")
                                            .append(value)
                                            .append("\r\n");
                            }
                        }

                        // Without a status line entry, build one in front of the headers.
                        if (!noKey)
                        {
                            // Index 0 is the first header field's value, which the platform
                            // connection returns as the status line when it has one.
                            String header = mHttpConnection.getHeaderField(0);
                            if (header != null)
                            {
                                mRawResponseHeader = header + "\r\n" + StringBuilder.toString();
                            }
                            else
                            {
                                try
                                {
                                    // Builds a status line from the code and message, such as
                                    // "HTTP/1.1 200 OK", and puts it in front of the header lines.
                                    mRawResponseHeader = new StringBuilder().append("HTTP/1.1 ")
                                            .append(mHttpConnection.getResponseCode())
                                            .append(" ")
                                            .append(mHttpConnection.getResponseMessage())
                                            .append("\r\n")
                                            .append(StringBuilder.toString())
                                            .toString();
                                }
                                catch (IOException e)
                                {
                                    // If the response code cannot be read, a 404 status line is
                                    // put in front of the header lines instead.
                                    StringBuilder.insert(0, "HTTP/1.1 404 Not Found" + "\r\n");
                                    mRawResponseHeader = StringBuilder.toString();
                                    e.printStackTrace();
                                }
                            }
                        }
                        else
                        {
                            mRawResponseHeader = StringBuilder.toString();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return mRawResponseHeader;
    }
}
