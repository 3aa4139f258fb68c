/*
 * A reply with a single string field, imei, and nothing else.
 */
package com.calranex.net.json.objects;

import com.calranex.net.model.NetResponse;

public class Imei implements NetResponse {
    public String imei;
}
