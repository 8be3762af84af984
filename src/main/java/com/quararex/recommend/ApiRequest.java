/*
 * Runs HTTP requests and reports each outcome as a result map rather than by throwing. Callers set
 * query parameters, headers, charset, a listener and a cancel check, then call get, post or
 * download. Parameters become a URL query for get and download, and multipart fields for post. All
 * three open connections through createConnection, which wraps openConnection, and most failures
 * go through putError, which writes the "errcode" and "existreason" keys and notifies the
 * listener. download streams into a file, can resume with a Range header, and stops early when
 * cancel() or the CancelChecker asks, while describeError turns a result code into a fixed
 * message.
 */
package com.quararex.recommend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.SystemClock;
import android.util.Log;

import com.quararex.recommend.NetworkStatus;
import com.quararex.recommend.FileHelper;
import com.quararex.recommend.StreamUtils;
import com.quararex.recommend.core.task.CancelChecker;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

public final class ApiRequest {
    // Download state: 0 finished, 1 cancelled, 2 failed
    public int status;
    /**
     * Set by cancel() and polled by download before every chunk; being atomic, it can be flipped
     * from another thread while the loop runs.
     */
    protected AtomicBoolean cancelled;
    /**
     * Held weakly so a pending request does not keep the Context alive; get skips its connectivity
     * check and post its manager lookup once the Context is collected.
     */
    protected WeakReference contextRef;
    /**
     * Extra request headers, created on the first addHeader; while null, no extra headers are
     * added.
     */
    protected HashMap headers;
    protected ProgressListener listener;
    /**
     * Parameters, created on the first addParam; get and download append them to the URL, and post
     * sends them as multipart fields.
     */
    protected HashMap params;
    /**
     * Charset used to decode response bodies in get and post.
     */
    protected String charset;
    /**
     * Optional external cancel signal, checked together with the cancelled flag in download.
     */
    protected CancelChecker cancelChecker;

    public ApiRequest(Context context) {
        status = 0;
        cancelled = new AtomicBoolean(false);
        listener = null;
        params = null;
        headers = null;
        charset = "UTF-8";
        cancelChecker = null;
        contextRef = new WeakReference(context);
    }

    public final void setListener(ProgressListener progressListener) {
        listener = progressListener;
    }

    public final void setCanceller(CancelChecker checker) {
        cancelChecker = checker;
    }

    /**
     * A repeated key replaces the earlier value, because the map keeps one value per key.
     */
    public final void addParam(String key, String value) {
        if (params == null) {
            params = new HashMap();
        }
        params.put(key, value);
    }

    public final void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap();
        }
        headers.put(key, value);
    }

    /**
     * Empty input is ignored, so the previous charset stays in effect.
     */
    public final void setCharset(String ch) {
        if (!TextUtil.isEmpty(ch)) {
            charset = ch;
        }
    }

    /**
     * Only download reads this flag; get and post run to completion regardless.
     */
    public final void cancel() {
        cancelled.set(true);
    }

    private String buildUrl(String url) {
        String query;
        if (params != null) {
            String joined = "";
            boolean first = true;
            for (String key : (Set<String>) params.keySet()) {
                String value = (String) params.get(key);
                if (first) {
                    first = false;
                } else {
                    joined = joined + "&";
                }
                if (value != null) {
                    joined = joined + URLEncoder.encode(key) + "=" + URLEncoder.encode(value);
                }
            }

            query = joined;
        } else {
            query = "";
        }
        if (query != null && !query.trim().equalsIgnoreCase("")) {
            return url + "?" + query;
        } else {
            return url;
        }
    }

    /**
     * Returns null instead of throwing on a malformed URL or an I/O failure. The connection is not
     * yet connected, so callers can still set the method and headers.
     */
    public static HttpURLConnection openConnection(String url) {
        HttpURLConnection conn = null;
        URL u;
        try {
            u = new URL(url);
            boolean direct = NetworkStatus.isWifiAvailable();
            // When NetworkStatus.isWifiAvailable() returns true, the connection is opened with
            // no proxy.
            if (direct) {
                conn = (HttpURLConnection) u.openConnection();
            } else {
                // Otherwise route through the system default proxy, if one is set
                String host = Proxy.getDefaultHost();
                // No default host means no system proxy is set, so the connection goes direct.
                boolean hasProxy;
                if (host == null) {
                    hasProxy = false;
                } else {
                    hasProxy = true;
                }
                // Host and port come from the system proxy settings; any failure while building
                // the proxy returns null, which callers report as error 204.
                if (hasProxy) {
                    try {
                        int port = Proxy.getDefaultPort();
                        InetSocketAddress address = new InetSocketAddress(host, port);
                        java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, address);
                        conn = (HttpURLConnection) u.openConnection(proxy);
                    } catch (Exception e) {
                        return null;
                    }
                } else {
                    conn = (HttpURLConnection) u.openConnection();
                }
            }
            if (conn == null) {
                return conn;
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        // A stalled connect or read throws after 30 seconds, which get, post and download report
        // as error 105.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("User-Agent", "sndalib");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Cache-control", "no-cache");
        conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
        conn.setInstanceFollowRedirects(true);
        // Output is enabled here for post; get and download clear it before sending.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        return conn;
    }

    /**
     * Adds the caller's headers to a fresh connection, skipping pairs with an empty key or value;
     * a null connection is passed through for the caller to report.
     */
    private HttpURLConnection createConnection(String url) {
        HttpURLConnection conn = openConnection(url);
        if (conn != null && conn != null && headers != null) {
            for (String key : (Set<String>) headers.keySet()) {
                String val = (String) headers.get(key);
                if (!TextUtil.isEmpty(key) && !TextUtil.isEmpty(val)) {
                    conn.setRequestProperty(key, val);
                }
            }

        }
        return conn;
    }

    /**
     * Returns the body under "content" with errcode 1, errcode 204 when there is no usable network
     * or no connection, and 105 on any I/O failure.
     */
    public final Map get(String url) {
        url = buildUrl(url);
        Log.d("Rmd2.3h", "request url:" + url);
        HashMap result = new HashMap();
        // The connectivity check runs only while the Context is still reachable; otherwise the
        // request is attempted anyway.
        if (contextRef != null && contextRef.get() != null) {
            result.put("existreason", Integer.valueOf(2));
            ConnectivityManager cm = (ConnectivityManager) ((Context) contextRef.get()).getSystemService("connectivity");
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo == null || !activeInfo.isAvailable()) {
                putError(result, 204);
                return result;
            }
        }
        try {
            HttpURLConnection conn = createConnection(url);
            if (conn == null) {
                putError(result, 204);
            } else {
                // Clearing doOutput keeps this a GET, because an output-enabled HttpURLConnection
                // is sent as a POST.
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                // getInputStream connects and throws for error status codes, which the outer catch
                // reports as 105.
                InputStream in = conn.getInputStream();
                String encoding = conn.getHeaderField("Content-Encoding");
                String sResult;
                try {
                    // A gzip body is unzipped before being decoded with charset.
                    if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                        GZIPInputStream gzipIn;
                        gzipIn = new GZIPInputStream(in);
                        sResult = StreamUtils.readString(gzipIn, charset);
                        gzipIn.close();
                    } else {
                        sResult = StreamUtils.readString(in, charset);
                    }
                } catch (IOException e) {
                    // The connection is dropped before rethrowing so the outer catch reports 105;
                    // the finally still closes the raw stream.
                    conn.disconnect();
                    throw e;
                } finally {
                    in.close();
                }
                result.put("errcode", Integer.valueOf(1));
                result.put("content", sResult);
            }
        } catch (IOException e) {
            result.put("errcode", Integer.valueOf(105));
            result.put("existreason", Integer.valueOf(2));
        }
        return result;
    }

    /**
     * Writes existreason 2 and the code into the result map and, when a listener is set, reports
     * the same code through onError.
     */
    private void putError(HashMap result, int errcode) {
        result.put("existreason", Integer.valueOf(2));
        result.put("errcode", Integer.valueOf(errcode));
        if (listener != null) {
            listener.onError(errcode);
        }
    }

    /**
     * Downloads into filePath/fileName, resuming from the current file size when bContinue is
     * true. FileHelper.openOutputStream fills stringBuffer with the resolved path, which comes back as
     * "path" on success and on 416.
     */
    public final Map download(Context context, String url, String filePath, String fileName, boolean bContinue) {
        HashMap result = new HashMap();
        // Written up front, so the key is present on success too.
        result.put("existreason", Integer.valueOf(2));
        // Unlike get, this check always runs, using the Context passed in rather than the weak
        // reference.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeInfo = cm.getActiveNetworkInfo();
        if (activeInfo == null || !activeInfo.isAvailable()) {
            putError(result, 204);
            return result;
        }
        url = buildUrl(url);
        Log.d("Rmd2.3h", "request url:" + url);
        StringBuffer stringBuffer = new StringBuffer();
        FileOutputStream fos = FileHelper.openOutputStream(context, filePath, fileName, bContinue, stringBuffer);
        // A null stream means the file could not be opened and ends the call with error 109.
        if (fos == null) {
            putError(result, 109);
            return result;
        }
        // downloadLen counts bytes on disk, remainLen the bytes still expected from the server,
        // and totalDownloadLen the full size reported to the listener.
        long downloadLen = 0L;
        long remainLen = 0L;
        long totalDownloadLen = 0L;
        String path = stringBuffer.toString();
        if (listener != null) {
            listener.onConnect(url);
        }
        try {
            // Resume from the bytes already on disk
            if (bContinue) {
                // Example: 1000 bytes already on disk make the request below ask for Range
                // bytes=1000-.
                downloadLen = FileHelper.getFileSize(path);
            }
            HttpURLConnection conn = createConnection(url);
            if (conn == null) {
                putError(result, 204);
                return result;
            }
            conn.setDoOutput(false);
            conn.setRequestProperty("Range", "bytes=" + downloadLen + "-");
            Log.d("Rmd2.3h", this + " Begin to get response code:" + this);
            // getContentLength gives -1 when the server sends no length; that case is rejected
            // with 103 once the status has been checked.
            remainLen = conn.getContentLength();
            int responseCode = conn.getResponseCode();
            Log.d("Rmd2.3h", this + " Response Code:" + responseCode);
            if (responseCode == -1) {
                putError(result, 103);
                return result;
            }
            // 416 is checked before the 4xx range so it gets its own code 110, and the path is
            // still returned along with onRangeInvalid.
            if (responseCode == 416) {
                if (listener != null) {
                    listener.onRangeInvalid(downloadLen, path);
                }
                putError(result, 110);
                result.put("path", path);
                return result;
            }
            // Client errors map to 107; a 500 also lands here, since this range is checked first.
            if (responseCode >= 400 && responseCode <= 500) {
                putError(result, 107);
                return result;
            }
            if (responseCode >= 500 && responseCode <= 600) {
                putError(result, 202);
                return result;
            }
            // The content length of a partial response covers only the rest, so the total adds the
            // bytes on disk. Example: 1000 on disk and a length of 4000 give a total of 5000.
            if (responseCode == 206) {
                totalDownloadLen = remainLen + downloadLen;
            } else if (responseCode != 200) {
                putError(result, 202);
                return result;
            } else {
                if (downloadLen > 0L) {
                    // The server sent the whole file, so write it again from the first byte.
                    fos.close();
                    // Reopening with bContinue false drops the bytes on disk; the path resolved by
                    // the first open is kept for the result.
                    FileOutputStream fresh = FileHelper.openOutputStream(context, filePath, fileName, false, new StringBuffer());
                    if (fresh == null) {
                        putError(result, 109);
                        return result;
                    }
                    fos = fresh;
                    downloadLen = 0L;
                }
                totalDownloadLen = remainLen;
            }
            if (remainLen == -1L) {
                putError(result, 103);
                return result;
            }
            if (listener != null) {
                listener.onTotal(totalDownloadLen);
            }

            InputStream is = conn.getInputStream();
            if (is == null) {
                putError(result, 105);
                return result;
            }
            if (listener != null) {
                listener.onStart(downloadLen);
            }

            // Reads in 1 KB chunks; each pass checks both cancel signals, reads with retries, then
            // writes and reports progress.
            byte buf[] = new byte[1024];
            int errcode = 0;
            do {
                boolean cancel = false;
                if (cancelChecker != null) {
                    cancel = cancelChecker.isCancelled();
                }
                if (!cancel && !cancelled.get()) {
                    int retry = 0;
                    int rc = 0;
                    // Retry empty or failed reads while data is still expected
                    while (retry < 5) {
                        try {
                            rc = is.read(buf);
                            // Example: if 500 bytes are still owed but read returns -1, it sleeps
                            // 200 ms and tries again, up to five attempts; once nothing is owed,
                            // end of stream counts as success.
                            if (rc <= 0) {
                                if (remainLen > 0L) {
                                    retry++;
                                    SystemClock.sleep(200L);
                                    continue;
                                }
                                status = 0;
                                errcode = 1;
                            } else {
                                remainLen -= rc;
                            }
                        } catch (IOException e) {
                            // A read exception also uses up an attempt, without the sleep.
                            status = 2;
                            errcode = 105;
                            retry++;
                            continue;
                        }
                        break;
                    }

                    // Five failed attempts end the download with status 2 and code 105.
                    if (retry == 5) {
                        status = 2;
                        errcode = 105;
                        break;
                    }
                    // End of stream with nothing owed leaves the loop with status 0.
                    if (rc < 0) {
                        break;
                    }
                    try {
                        fos.write(buf, 0, rc);
                        downloadLen += rc;
                        if (listener != null) {
                            listener.onProgress(downloadLen);
                        }
                    } catch (IOException e) {
                        // A failed write ends the download with code 203.
                        status = 2;
                        errcode = 203;
                        break;
                    }
                } else {
                    // Either cancel signal ends the loop with status 1, which is reported below as
                    // code 2.
                    status = 1;
                    break;
                }
            } while (true);

            try {
                is.close();
            } catch (IOException e) {
            }
            // Status 1 means cancelled, any other non-zero status carries the code recorded in the
            // loop, and 0 still needs the byte-count check.
            if (status == 1) {
                putError(result, 2);
                return result;
            }
            if (status != 0) {
                putError(result, errcode);
                return result;
            }
            if (status == 0) {
                // A short transfer fails even after a clean end of stream. Example: a total of
                // 5000 with 4800 written gives 105.
                if (downloadLen != totalDownloadLen && totalDownloadLen != -1L) {
                    putError(result, 105);
                    return result;
                }
                if (listener != null) {
                    listener.onFinish(path.toString());
                }
            }

        } catch (IOException e) {
            putError(result, 105);
            return result;
        } finally {
            try {
                // Runs on every path, including the early returns inside the try, so the file
                // stream is always closed.
                fos.close();
            } catch (IOException e) {
            }
        }
        result.put("errcode", Integer.valueOf(1));
        result.put("path", path);
        return result;

    }

    /**
     * Sends params and an optional stream as multipart/form-data to the URL as given, with no
     * query added. Returns the body under "content" with errcode 1; a non-200 status gives 101 or
     * 100 with a fixed message plus the status, and an I/O failure gives 105.
     */
    public final Map post(String url, InputStream is) {
        HashMap result = new HashMap();
        Context context = (Context) contextRef.get();
        // With the Context collected, the manager lookup is skipped and the request still goes
        // ahead.
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService("connectivity");
        if (context != null && cm == null) {
            result.put("errcode", Integer.valueOf(204));
            result.put("existreason", Integer.valueOf(2));
            return result;
        }
        try {
            String sResult = "";
            HttpURLConnection conn = createConnection(url);
            if (conn == null) {
                putError(result, 204);
                return result;
            }
            conn.setRequestMethod("POST");
            String pre = "--BOUNDARY_";
            String end = "\r\n";
            // A new random boundary for each request makes a clash with the payload bytes
            // unlikely.
            String rand = UUID.randomUUID().toString();
            StringBuilder postData = new StringBuilder();
            String boundary = pre + rand;
            conn.setRequestProperty("Content-Type", (new StringBuilder()).append("multipart/form-data;boundary=").append(boundary).toString());
            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry e : (Set<Map.Entry>) params.entrySet()) {
                    // Each field part is a boundary line, a Content-Disposition header, a blank
                    // line, then the value.
                    postData.append("--").append(boundary).append(end);
                    postData.append((new StringBuilder()).append("Content-Disposition: form-data; name=\"").append((String) e.getKey()).append("\"\r\n\r\n").toString());
                    postData.append((String) e.getValue()).append(end);
                }

                // String.getBytes here uses the platform default charset, not the charset field.
                outStream.write(postData.toString().getBytes());
            }
            if (is != null) {
                // The stream goes in one part whose field name and filename are both "name"; it is
                // copied in 2 KB chunks and closed afterwards.
                outStream.writeBytes("--" + boundary + end);
                outStream.writeBytes((new StringBuilder()).append("Content-Disposition:form-data;").append("name=\"").append("name").append("\";filename=\"").append("name").append("\"").append("\r\n").toString());
                outStream.writeBytes("\r\n");
                byte buffer[] = new byte[2048];
                while (true) {
                    int bytesRead = is.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    outStream.write(buffer, 0, bytesRead);
                }
                is.close();
                outStream.writeBytes(end);
            }
            // The closing boundary with its trailing "--" ends the body and has to come after
            // every part.
            outStream.writeBytes("--" + boundary + "--" + end);
            outStream.flush();
            outStream.close();
            // getResponseCode sends the request and waits for the status line.
            int rc = conn.getResponseCode();
            if (rc != 200) {
                int code;
                // Example: 404 gives code 101, while 302 or 504 falls to the default and gives
                // 100.
                switch (rc) {
                    default:
                        code = 100;
                        break;
                    case 300:
                    case 301:
                    case 400:
                    case 401:
                    case 402:
                    case 403:
                    case 404:
                    case 405:
                    case 406:
                    case 407:
                    case 408:
                    case 409:
                    case 410:
                    case 500:
                    case 501:
                    case 502:
                    case 503:
                        code = 101;
                        break;
                }
                result.put("errcode", Integer.valueOf(code));
                result.put("content", (new StringBuilder()).append("\u670D\u52A1\u5668\u8FD4\u56DE\u5931\u8D25\uFF0C\u9519\u8BEF\u7801\u4E3A:").append(rc).toString());
                return result;
            }
            // Reached only after a 200; the body is unzipped first when gzip, then decoded with
            // charset.
            InputStream in = conn.getInputStream();
            String encoding = conn.getHeaderField("Content-Encoding");
            if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                GZIPInputStream gzipIn;
                gzipIn = new GZIPInputStream(in);
                sResult = StreamUtils.readString(gzipIn, charset);
                gzipIn.close();
            } else {
                sResult = StreamUtils.readString(in, charset);
            }
            in.close();
            result.put("errcode", Integer.valueOf(1));
            result.put("content", sResult);
        } catch (IOException e) {
            result.put("errcode", Integer.valueOf(105));
            result.put("existreason", Integer.valueOf(2));
        }
        return result;
    }

    /**
     * Maps a result code to a fixed message; codes with no case, such as 100, 109 and 110, get the
     * default message, and 103 and 105 share one message.
     */
    public static String describeError(int errcode) {
        String msg;
        switch (errcode) {
            case 1:
                msg = "success";
                break;

            case 2:
                msg = "\u624B\u5DE5\u53D6\u6D88";
                break;

            case 101:
                msg = "\u8BF7\u6C42\u7684URL\u65E0\u6548";
                break;

            case 102:
                msg = "\u8F93\u5165\u53C2\u6570\u65E0\u6548";
                break;

            case 103:
                msg = " \u68C0\u6D4B\u60A8\u7684\u7F51\u7EDC\u8FDE\u63A5\u5F02\u5E38\uFF0C \u8BF7\u7A0D\u540E\u91CD\u65B0\u8BBF\u95EE";
                break;

            case 104:
                msg = "\u6587\u4EF6\u5199\u5165\u5931\u8D25\uFF0C\u60A8\u7684SD\u5361\u53EF\u80FD\u65E0\u6CD5\u4F7F\u7528";
                break;

            case 105:
                msg = " \u68C0\u6D4B\u60A8\u7684\u7F51\u7EDC\u8FDE\u63A5\u5F02\u5E38\uFF0C \u8BF7\u7A0D\u540E\u91CD\u65B0\u8BBF\u95EE";
                break;

            case 106:
                msg = "\u670D\u52A1\u5668\u8FD4\u56DE\u62A5\u6587\u9519\u8BEF";
                break;

            case 107:
                msg = "\u8BF7\u6C42\u7684\u6587\u4EF6\u4E0D\u5B58\u5728";
                break;

            case 108:
                msg = "\u56FE\u7247\u6253\u5F00\u5931\u8D25\uFF0C\u53EF\u80FD\u56FE\u7247\u8DEF\u5F84\u4E0D\u5B58\u5728\u6216\u8005\u683C\u5F0F\u9519\u8BEF";
                break;

            case 200:
                msg = "\u7CFB\u7EDF\u5185\u90E8\u9519\u8BEF";
                break;

            case 202:
                msg = "\u670D\u52A1\u5668\u8FD4\u56DE\u9519\u8BEF";
                break;

            case 203:
                msg = "SD\u5361\u53ef\u80fd\u6ca1\u6709\u8db3\u591f\u7684\u7a7a\u95f4";
                break;

            case 204:
                msg = "\u6CA1\u6709\u53EF\u7528\u7684\u7F51\u7EDC";
                break;

            default:
                msg = "\u672A\u77E5\u7684\u5F02\u5E38\u9519\u8BEF";
                break;
        }
        return msg;
    }
}
