/*
 * Sends a request through the shared HttpClient and its context, then sorts the reply by status.
 * Every status other than 302 and 200 throws HttpException. A 200 reply with no body throws
 * ResponseException.
 */
package com.calranex.net.http;

import com.calranex.net.exception.HttpException;
import com.calranex.net.exception.ParseException;
import com.calranex.net.exception.ResponseException;
import com.calranex.net.json.objects.ErrorResult;
import com.calranex.net.model.NetResponse;
import com.calranex.net.model.ResultParser;
import com.calranex.net.request.ResponseDispatcher;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Runs requests on the shared client. A 200 reply's body goes to ResponseDispatcher with the
 * call's parser; a 302 reply becomes an ErrorResult with errorCode 302 and url = its Location.
 */
public class DefaultRequestClient implements RequestClient {
    /**
     * Shared by all calls. HttpClientFactory turns automatic redirects off, so 302 replies reach
     * execute.
     */
    private final DefaultHttpClient httpClient;
    private final HttpContext httpContext;

    public DefaultRequestClient(DefaultHttpClient httpClient, HttpContext httpContext) {
        this.httpClient = httpClient;
        this.httpContext = httpContext;
    }

    @Override
    public NetResponse execute(HttpRequestBase request, ResultParser parser)
            throws HttpException, ResponseException, ParseException, IOException {
        HttpResponse response = httpClient.execute(request, httpContext);
        int status = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        // Checked before the 200 test, so a redirect comes back as a result rather than an
        // exception.
        if (status == 302) {
            // Reads the body to its end so the pooled connection can be reused.
            EntityUtils.consume(entity);
            ErrorResult redirect = new ErrorResult();
            redirect.errorCode = 302;
            redirect.url = response.getFirstHeader("Location").getValue();
            return redirect;
        }
        if (status != 200) {
            // The body is drained before throwing so the connection goes back to the pool.
            EntityUtils.consume(entity);
            throw new HttpException("HTTP " + status + " " + request.getURI());
        }
        if (entity == null) {
            throw new ResponseException("Empty reply from " + request.getURI());
        }
        // The body is decoded with the charset its content type declares, falling back to UTF-8
        // when it declares none.
        return ResponseDispatcher.parseResponse(parser, EntityUtils.toString(entity, "UTF-8"));
    }
}
