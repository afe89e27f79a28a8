/*
 * Builds Apache HTTP clients that route through the system default proxy when there is one. They
 * use 30 s connect and socket timeouts, an 8192-byte socket buffer, an optional user agent, and no
 * Expect: 100-continue. getNewHttpClient always creates a new client, and close shuts down its
 * connection manager.
 */
package com.baidu.input.network;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class ProxyHttpClient extends DefaultHttpClient {
    private final static int HTTP_TIMEOUT_MS = 30 * 1000;
    /**
     * Used as a one-shot flag: close sets it to null after the first shutdown, so later calls do
     * nothing.
     */
    private RuntimeException mLeakedException = new IllegalStateException();

    private String proxyHost;
    private int proxyPort;

    private ProxyHttpClient(Context context, String userAgent) {
        init(context, userAgent);
    }

    private ProxyHttpClient(
            ClientConnectionManager conMan, HttpParams params, Context context,
            String userAgent) {
        super(conMan, params);
        init(context, userAgent);
    }

    public static ProxyHttpClient getNewHttpClient(Context context,
            String userAgent, boolean sdk2) {

        return new ProxyHttpClient(context, userAgent);
    }

    private final void init(Context context, String userAgent) {

        // Proxy.getDefaultHost returns null when no proxy is configured, and the client then
        // connects directly.
        proxyHost = Proxy.getDefaultHost();
        proxyPort = Proxy.getDefaultPort();

        if (proxyHost != null) {
            HttpHost proxy = new HttpHost(proxyHost, proxyPort);
            getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        HttpConnectionParams.setConnectionTimeout(getParams(),
                HTTP_TIMEOUT_MS);

        HttpConnectionParams.setSoTimeout(getParams(), HTTP_TIMEOUT_MS);

        HttpConnectionParams.setSocketBufferSize(getParams(), 8192);

        // An empty or null user agent leaves the library default in place.
        if (!TextUtils.isEmpty(userAgent)) {
            HttpProtocolParams.setUserAgent(getParams(), userAgent);
        }

    }

    public final void close() {
        if (mLeakedException != null) {
            if (getConnectionManager() != null) {
                getConnectionManager().shutdown();
                mLeakedException = null;
            }
        }
    }

    /**
     * The client builds its params lazily through this hook, so every request carries the disabled
     * Expect: 100-continue setting.
     */
    @Override
    protected HttpParams createHttpParams() {
        HttpParams params = super.createHttpParams();

        HttpProtocolParams.setUseExpectContinue(params, false);
        return params;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

}
