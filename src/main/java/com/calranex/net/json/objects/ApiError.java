package com.calranex.net.json.objects;

import com.calranex.net.model.NetResponse;

/**
 * The server's version record: latest is false when a newer version, with this prompt, exists.
 */
public class ApiError implements NetResponse {
    public int id;
    public String prompt;
    public String version;
    public boolean latest;
}
