/*
 * Sends HTTP POST requests through one shared LocationHttpClient and returns the response body as
 * a UTF-8 string. post() can rewrite the URL host from a three-column table and set a Host header.
 * executeForBytes() then runs the request through executeRequest(), unwraps gzip, and returns
 * bytes only for status 200. When execution fails, executeRequest() shuts the client down and
 * builds a new one with createClient(), which asks resolveProxy() whether the active mobile
 * network needs a WAP proxy. All state is static, so the singleton from getInstance() and every
 * client rebuild share the same context, client and flags.
 */
package com.quararex.location;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.quararex.location.util.Logger;

/**
 * <p>
 * 执行HTTP POST请求，并根据当前网络类型设置代理
 *
 */
public class NetworkClient {
    private static final String TAG = NetworkClient.class.getName();
    /**
     * Created lazily by getInstance(); the constructor also sets the static context and client.
     */
    private static NetworkClient instance = null;
    /**
     * Reassigned after a failed request, so read the field each time rather than holding a
     * reference to an old client.
     */
    private static LocationHttpClient httpClient;
    /**
     * Context from the single constructor call, reused by every client rebuild.
     */
    private static Context appContext;
    /**
     * Last access point name recorded by resolveProxy(); it keeps its previous value when no
     * network is active or the network is neither mobile nor Wi-Fi.
     */
    private static String apnName = "cmnet";
    // 0: 不替换地址; 1: 使用prodHosts; 2: 使用testHosts
    private static int proxyState = 0;
    /**
     * True from createClient() until the next executeRequest() clears it; a failure rebuilds the
     * client only while it is false, so a client built after that clear is not replaced a second
     * time.
     */
    private static boolean clientFresh = false;

    // 每三项一组：原主机名、替换后的地址、Host请求头
    private static String[] testHosts = new String[]{
            "mobile.app.example", "203.0.113.10:8012", "mobile2.test.backend.example",
            "mobile2.app.example", "203.0.113.10:8012", "mobile3.test.backend.example",
            "p1.test.images.example", "203.0.113.10:8012", "p1.test.images.example",
            "p2.test.images.example", "203.0.113.10:8012", "p2.test.images.example",
            "p3.test.images.example", "203.0.113.10:8012", "p3.test.images.example",
            "p4.test.images.example", "203.0.113.10:8012", "p4.test.images.example",
            "g1.test.images.example", "203.0.113.10:8012", "g1.test.images.example",
            "g2.test.images.example", "203.0.113.10:8012", "g2.test.images.example"
    };

    /**
     * Same layout as testHosts but with nine groups; post() derives the group count as length / 3,
     * so entries must stay in whole triples.
     */
    private static String[] prodHosts = new String[]{
            "mobile.app.example", "203.0.113.10:8011", "mobile3.backend.example",
            "mobile2.app.example", "203.0.113.10:8011", "mobile3.backend.example",
            "p1.images.example", "203.0.113.10:8011", "p1.images.example",
            "p2.images.example", "203.0.113.10:8011", "p2.images.example",
            "p3.images.example", "203.0.113.10:8011", "p3.images.example",
            "p4.images.example", "203.0.113.10:8011", "p4.images.example",
            "g1.images.example", "203.0.113.10:8011", "g1.images.example",
            "g2.images.example", "203.0.113.10:8011", "g2.images.example",
            "m.backend.example", "203.0.113.10:8011", "m.backend.example"
    };

    private final static String DEFAULT_HTTP_USER_AGENT_FIRST = "Mozilla/5.0 AppleWebKit/530.17";
    private final static String DEFAULT_HTTP_USER_AGENT_SECOND = "(KHTML,like Gecko) Version/4.0 Mobile Safari/530.17";
    /**
     * Sent as the User-Agent of every client that createClient() builds.
     */
    private final static String DEFAULT_HTTP_USER_AGENT = DEFAULT_HTTP_USER_AGENT_FIRST + DEFAULT_HTTP_USER_AGENT_SECOND;

    /**
     * 获取一个网络请求实例
     */
    public static synchronized NetworkClient getInstance(Context context) {
        // Synchronized so concurrent first calls create only one instance; contexts passed to
        // later calls are ignored.
        if (instance == null) {
            instance = new NetworkClient(context);
        }
        return instance;
    }

    private NetworkClient(Context context) {
        NetworkClient.appContext = context;
        httpClient = createClient(context);
    }

    /**
     * 执行HTTP请求，出错时重建HTTP客户端
     */
    private HttpResponse executeRequest(HttpRequestBase request) throws IOException {
        // Stays null when a SocketException or NullPointerException is swallowed, and
        // executeForBytes() treats null as no data.
        HttpResponse response = null;
        Logger.debug(TAG, "executing HttpRequest for: "
                + request.getURI().toString());
        try {
            // Drops expired pooled connections before reuse, then marks the client as no longer
            // fresh so a failure below may rebuild it.
            httpClient.getConnectionManager().closeExpiredConnections();
            clientFresh = false;
            response = httpClient.execute(request);
        } catch (SocketException e) {
            Logger.logThrowable(TAG, e);
            // Aborting releases the connection held by the failed request before the client is
            // shut down.
            request.abort();
            // Reentrant with the lock executeForBytes() already holds; the freshness check stops
            // the same client from being rebuilt twice.
            synchronized (this) {
                if (clientFresh == false) {
                    httpClient.shutdown();
                    httpClient = createClient(appContext);
                }
            }
        } catch (IOException e) {
            Logger.logThrowable(TAG, e);
            request.abort();
            synchronized (this) {
                if (clientFresh == false) {
                    httpClient.shutdown();
                    httpClient = createClient(appContext);
                }
            }
            // Unlike the socket and null-pointer cases, other I/O errors reach the caller after
            // the client is rebuilt.
            throw e;
        } catch (NullPointerException e) {
            Logger.logThrowable(TAG, e);
            request.abort();
            synchronized (this) {
                if (clientFresh == false) {
                    httpClient.shutdown();
                    httpClient = createClient(appContext);
                }
            }
        }
        return response;
    }

    /**
     * Synchronized on the singleton, so requests run one at a time and a client rebuild never
     * overlaps another request; returns body bytes only for HTTP 200, and null for a null response
     * or any other status after logging.
     */
    private synchronized byte[] executeForBytes(HttpRequestBase httpRequest) throws IOException {
        byte[] responseBytes = null;
        HttpResponse httpUrlResponse = executeRequest(httpRequest);
        if (httpUrlResponse != null) {
            switch (httpUrlResponse.getStatusLine().getStatusCode()) {
                case HttpURLConnection.HTTP_OK: {
                    HttpEntity entity = httpUrlResponse.getEntity();
                    InputStream input = entity.getContent();
                    if (input != null) {
                        Header contentEncodingHeader = entity.getContentEncoding();
                        if (contentEncodingHeader != null) {
                            String contentEncoding = contentEncodingHeader.getValue();
                            if (contentEncoding != null) {
                                // Substring match, so a Content-Encoding value that lists several
                                // codings including gzip is also decompressed.
                                if (contentEncoding.contains("gzip")) {
                                    input = new GZIPInputStream(input);
                                }
                            }
                        }
                    }
                    byte[] buffer = new byte[4096];
                    // Both branches copy the stream into memory in 4096-byte chunks; only the
                    // reader wrapper differs.
                    if (input instanceof GZIPInputStream) {
                        GZIPInputStream gzipIS = (GZIPInputStream) input;
                        int bytesRead = 0;
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        while ((bytesRead = gzipIS.read(buffer, 0, buffer.length)) != -1) {
                            bos.write(buffer, 0, bytesRead);
                        }
                        responseBytes = bos.toByteArray();
                        bos.close();
                        gzipIS.close();
                    } else {
                        DataInputStream dis = new DataInputStream(input);
                        int length = 0;
                        ByteArrayOutputStream bos4 = new ByteArrayOutputStream();
                        while ((length = dis.read(buffer)) != -1) {
                            bos4.write(buffer, 0, length);
                        }
                        responseBytes = bos4.toByteArray();
                        bos4.close();
                        dis.close();
                    }
                    break;
                }
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    // Reading the entity into the log message also consumes it, as
                    // consumeContent() does in the other error cases.
                    Logger.error(TAG, "HTTP Code: " + HttpURLConnection.HTTP_BAD_REQUEST +
                            ", response=" + httpUrlResponse.getStatusLine().toString() +
                            "entity="
                            + EntityUtils.toString(httpUrlResponse.getEntity()));
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    httpUrlResponse.getEntity().consumeContent();
                    Logger.error(TAG, "HTTP Code: " + HttpURLConnection.HTTP_UNAUTHORIZED +
                            ", response=" + httpUrlResponse.getStatusLine().toString());
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    httpUrlResponse.getEntity().consumeContent();
                    Logger.error(TAG, "HTTP Code: " + HttpURLConnection.HTTP_NOT_FOUND +
                            ", response=" + httpUrlResponse.getStatusLine().toString());
                    break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    httpUrlResponse.getEntity().consumeContent();
                    Logger.error(TAG, "HTTP Code: " + HttpURLConnection.HTTP_INTERNAL_ERROR +
                            ", response=" + httpUrlResponse.getStatusLine().toString());
                    break;
                // Any other status, including redirects and 2xx codes other than 200, returns
                // null.
                default:
                    Logger.error(TAG,
                            "Default case for status code reached: HTTP Code: " +
                                    httpUrlResponse.getStatusLine().getStatusCode() + ", response=" +
                                    httpUrlResponse.getStatusLine().toString());
                    httpUrlResponse.getEntity().consumeContent();
            }
        }
        return responseBytes;
    }

    /**
     * 执行HTTP POST请求，返回服务端数据
     */
    @SuppressWarnings("deprecation")
    public final String post(String requestURL, List<NameValuePair> properties, boolean addAcceptGzip)
            throws IOException {
        // The empty string, never null, is returned when no body was read.
        String returnJson = "";
        // Points at the Host column of the matched group; stays -1 when no host matched.
        int index = -1;

        // Only the first group whose original host occurs in the URL is used; for example, with
        // proxyState 1 and a URL containing the second group's host, i is 1, every occurrence of
        // prodHosts[3] is replaced by prodHosts[4], and index becomes 5, so prodHosts[5] is sent
        // as Host.
        if (proxyState == 1) {
            int hostSize = prodHosts.length / 3;
            for (int i = 0; i < hostSize; i++) {
                if (requestURL.contains(prodHosts[i * 3])) {
                    requestURL = requestURL.replace(prodHosts[i * 3], prodHosts[i * 3 + 1]);
                    index = i * 3 + 2;
                    break;
                }
            }
        } else if (proxyState == 2) {
            int hostSize = testHosts.length / 3;
            for (int i = 0; i < hostSize; i++) {
                if (requestURL.contains(testHosts[i * 3])) {
                    requestURL = requestURL.replace(testHosts[i * 3], testHosts[i * 3 + 1]);
                    index = i * 3 + 2;
                    break;
                }
            }
        }

        HttpPost httpPost = new HttpPost(requestURL);
        // After a match, index is at least 2, so index > 0 means a group was found.
        if (proxyState == 1 && index > 0) {
            httpPost.addHeader("Host", prodHosts[index]);
        } else if (proxyState == 2 && index > 0) {
            httpPost.addHeader("Host", testHosts[index]);
        }
        // executeForBytes() decompresses based on the response's Content-Encoding, not on this
        // flag.
        if (addAcceptGzip) {
            httpPost.addHeader("Accept-Encoding", "gzip");
        }
        // A null or empty list sends the POST with no body.
        if (properties != null && properties.size() > 0) {
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(properties, HTTP.UTF_8);
            httpPost.setEntity(formEntity);
        }

        byte buff[] = executeForBytes(httpPost);
        if (buff != null && buff.length > 0) {
            returnJson = new String(buff, HTTP.UTF_8);
            // The logged URL is the rewritten one when a host was replaced.
            Logger.debug(TAG, "URL=" + requestURL + "return json=" + returnJson);
        } else {
            Logger.error(TAG, String.format("requestPostData return null. requestURL=%s", requestURL));
        }
        return returnJson;

    }

    /**
     * Each call marks the client as fresh and re-reads the active network, so a rebuild after a
     * failure picks up a network change.
     */
    private static final LocationHttpClient createClient(Context context) {
        LocationHttpClient generateHttpClient = LocationHttpClient.newInstance(DEFAULT_HTTP_USER_AGENT);
        clientFresh = true;
        // A null result means a direct connection, and no proxy parameter is set.
        HttpHost httpHost = resolveProxy(context);
        if (httpHost != null) {
            generateHttpClient.getParams().setParameter(
                    ConnRoutePNames.DEFAULT_PROXY, httpHost);
        }
        return generateHttpClient;
    }

    /**
     * 根据当前接入点判断是否需要使用WAP代理，同时记录接入点名称
     */
    private static HttpHost resolveProxy(Context context) {
        // Returns a proxy only for mobile networks whose APN matches a WAP setting, and records
        // apnName as a side effect; Wi-Fi, other network types and no active network give null.
        NetworkInfo info;
        HttpHost httpHost = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                String netType = info.getTypeName();
                String extraInfo = info.getExtraInfo();
                // The mobile APN name is recorded before the proxy checks, so it stays set even
                // when no proxy is chosen.
                if (netType.equalsIgnoreCase("MOBILE")) {
                    if (extraInfo == null)
                        apnName = "unknown";
                    else
                        apnName = extraInfo;

                    if (extraInfo != null) {
                        // The check is case-insensitive because extraInfo is lower-cased, and all
                        // three matching prefixes use the same proxy host on port 80.
                        if (extraInfo.toLowerCase().startsWith("cmwap")
                                || extraInfo.toLowerCase().startsWith("uniwap")
                                || extraInfo.toLowerCase().startsWith("3gwap")) {
                            httpHost = new HttpHost("10.0.0.172", 80);
                        }
                        else if (extraInfo.startsWith("#777")) {

                            // For APN names starting with #777, the user column of the preferred
                            // APN row decides both the proxy and apnName.
                            Uri uri = Uri
                                    .parse("content://telephony/carriers/preferapn");
                            Cursor mCursor = context.getContentResolver().query(
                                    uri, null, null, null, null);

                            try {
                            // Only the first row is read; an empty cursor, or a user value that is
                            // empty or matches no prefix, leaves the proxy null and apnName as the
                            // raw APN name.
                            if (mCursor.getCount() > 0) {

                                mCursor.moveToFirst();
                                String user = mCursor.getString(mCursor
                                        .getColumnIndex("user"));
                                // The ctwap and ctnet prefixes are compared case-sensitively,
                                // while wap and card are compared after lower-casing; both wap
                                // variants use the same proxy on port 80.
                                if (user != null && !user.equals("")) {

                                    // CTWAP
                                    if (user.startsWith("ctwap")) {
                                        httpHost = new HttpHost("10.0.0.200", 80);
                                        apnName = "ctwap";
                                    }
                                    // 1X_WAP
                                    else if (user.toLowerCase().startsWith("wap")) {
                                        httpHost = new HttpHost("10.0.0.200", 80);
                                        apnName = "1x_wap";
                                    }
                                    // CTNET
                                    else if (user.startsWith("ctnet")) {
                                        httpHost = null;
                                        apnName = "ctnet";
                                    }
                                    // 1X_NET
                                    else if (user.toLowerCase().startsWith("card")) {
                                        httpHost = null;
                                        apnName = "1x_net";
                                    }
                                }
                            }
                            } finally {
                                // Closed in finally so the cursor is released even if reading the
                                // user column throws.
                                mCursor.close();
                            }
                        }
                    }
                } else if (netType.equalsIgnoreCase("WIFI")
                        || netType.equalsIgnoreCase("WI FI")) {
                    apnName = "wifi";
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a missing service or a failed query, is logged and reported as
            // an unknown APN.
            Logger.logThrowable(TAG, ex);
            apnName = "unknown";
        }
        return httpHost;
    }
}
