/*
 * One method stands between the request builders and the network. DefaultRequestClient implements
 * it on Apache HttpClient and reports HTTP, reading, parsing and I/O failures as separate checked
 * exceptions.
 */
package com.calranex.net.http;

import com.calranex.net.exception.HttpException;
import com.calranex.net.exception.ParseException;
import com.calranex.net.exception.ResponseException;
import com.calranex.net.model.NetResponse;
import com.calranex.net.model.ResultParser;

import java.io.IOException;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Sends one request and parses its reply.
 */
public interface RequestClient {
    /**
     * The result may be an ErrorResult instead of the parser's type.
     */
    NetResponse execute(HttpRequestBase request, ResultParser parser)
            throws HttpException, ResponseException, ParseException, IOException;
}
