package com.calranex.net.json.objects;

import com.calranex.net.model.NetResponse;

/**
 * A reply's header, or a failure. errorCode is the header's status (0 for success), the HTTP
 * status of a redirect (302, with its Location in url), -1001 when there is no network, and keeps
 * -1000 when the request failed on its way, which ApiManager retries.
 */
public class ErrorResult implements NetResponse {
    public int errorCode = -1000;
    public String message;
    public String url;
    public int sequenceId;
    public int command;
}
