package com.calranex.net.http;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Makes the client that all Apis calls share. Its pooled connection manager serves the tasks that
 * run in parallel, and it leaves redirects to DefaultRequestClient.
 */
public class HttpClientFactory {
    public static DefaultHttpClient create() {
        DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
        HttpClientParams.setRedirecting(client.getParams(), false);
        return client;
    }
}
