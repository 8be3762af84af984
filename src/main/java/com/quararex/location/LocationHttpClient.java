package com.quararex.location;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The SDK's HTTP client: a thread-safe Apache client with the given user agent and 20 s timeouts.
 * Without a proxy set in its parameters it takes the system's (http.proxyHost / http.proxyPort).
 */
@SuppressWarnings("deprecation")
public final class LocationHttpClient {
    /** Set to true on a thread whose HTTP requests are to be refused. */
    private static final ThreadLocal<Boolean> FORBID = new ThreadLocal<Boolean>();

    private final DefaultHttpClient client;

    private LocationHttpClient(DefaultHttpClient client) {
        this.client = client;
    }

    public static ThreadLocal<Boolean> forbidFlag() {
        return FORBID;
    }

    public static LocationHttpClient newInstance(String userAgent) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
        HttpConnectionParams.setSoTimeout(params, 20 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpProtocolParams.setUserAgent(params, userAgent);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager(registry), params);
        client.setRoutePlanner(new SystemDefaultRoutePlanner(null));
        client.addRequestInterceptor(new NoHttpOnThreadInterceptor());
        return new LocationHttpClient(client);
    }

    public HttpParams getParams() {
        return client.getParams();
    }

    public ClientConnectionManager getConnectionManager() {
        return client.getConnectionManager();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void shutdown() {
        client.getConnectionManager().shutdown();
    }
}
