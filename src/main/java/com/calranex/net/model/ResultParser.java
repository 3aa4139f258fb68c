package com.calranex.net.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the top-level object of a reply into its result.
 */
public interface ResultParser {
    NetResponse parseObject(JSONObject jsonObj) throws JSONException;
}
