/*
 * Reads update details (id, prompt, version, latest flag) from a reply's "version_info" object
 * into an ApiError.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.json.objects.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求版本更新信息Parser
 *
 */
public class VersionInfoParser extends BaseParser {

    public ApiError parseVersionInfo(JSONObject json) throws JSONException {
        ApiError versionInfo = null;
        if (json.has("response")) {
            // Unlike the other parsers, getJSONObject throws JSONException when "response" exists
            // but is not an object, instead of falling back to the outer object.
            json = json.getJSONObject("response");
        }
        // An ApiError is always returned, and its defaults are kept when version_info is missing
        // or not an object.
        versionInfo = new ApiError();
        if (json.has("version_info")) {
            Object obj = json.get("version_info");
            if (obj instanceof JSONObject) {
                JSONObject jInfo = (JSONObject) obj;
                if (jInfo.has("id")) {
                    versionInfo.id = jInfo.getInt("id");
                }
                if (jInfo.has("prompt")) {
                    versionInfo.prompt = jInfo.getString("prompt");
                }
                if (jInfo.has("version")) {
                    versionInfo.version = jInfo
                            .getString("version");
                }
                if (jInfo.has("latest")) {
                    // getBoolean throws JSONException for values that are neither a boolean nor
                    // its text form.
                    versionInfo.latest = jInfo.getBoolean("latest");
                }
            }
        }
        return versionInfo;
    }


    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseVersionInfo(jsonObj);
    }
}
