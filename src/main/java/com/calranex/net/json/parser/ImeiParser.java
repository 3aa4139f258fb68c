/*
 * Reads the "imei" string from a reply, looking inside a nested "response" object when there is
 * one.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.json.objects.Imei;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析IMei的Parser
 *
 */
public class ImeiParser extends BaseParser {

    public Imei parseImei(JSONObject json) throws JSONException {
        Imei imei = null;
        if (json.has("response")) {
            Object obj = json.get("response");
            if (obj instanceof JSONObject) {
                json = (JSONObject) obj;
            }
        }
        // Null is returned when the key is absent, so callers must check before using the value.
        if (json.has("imei")) {
            imei = new Imei();
            imei.imei = json.getString("imei");
        }
        return imei;

    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseImei(jsonObj);
    }
}
