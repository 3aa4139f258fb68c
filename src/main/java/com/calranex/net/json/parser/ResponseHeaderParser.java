/*
 * Turns a reply's "response_header" into an ErrorResult holding status, sequence id and command.
 * ResponseDispatcher treats an errorCode of 0 as success and only then runs the body parser.
 */
package com.calranex.net.json.parser;

import com.calranex.happyring.util.FormatUtil;
import com.calranex.net.model.NetResponse;
import com.calranex.net.json.objects.ErrorResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求响应Header Parser
 *
 */
public class ResponseHeaderParser extends BaseParser {
    public ErrorResult parseResponseHeader(JSONObject json)
            throws JSONException {
        // A header object can also be passed directly: when no "response_header" key exists, the
        // fields are read from the given object itself.
        if (json.has("response_header")) {
            Object obj = json.get("response_header");
            if (obj instanceof JSONObject) {
                json = (JSONObject) obj;
            }
        }
        ErrorResult eResult = new ErrorResult();
        if (json.has("status")) {
            String status = json.getString("status");
            // Only values FormatUtil accepts as numeric are parsed, and others leave the field at
            // its ErrorResult default. For example, "status":"0" gives 0 while "status":"ok"
            // leaves errorCode unset.
            if (FormatUtil.isNumeric(status)) {
                eResult.errorCode = Integer.parseInt(status);
            }
        }
        if (json.has("sequence_id")) {
            String sId = json.getString("sequence_id");
            if (FormatUtil.isNumeric(sId)) {
                eResult.sequenceId = Integer.parseInt(sId);
            }
        }
        if (json.has("command")) {
            String command = json.getString("command");
            if (FormatUtil.isNumeric(command)) {
                eResult.command = Integer.parseInt(command);
            }
        }
        return eResult;
    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseResponseHeader(jsonObj);
    }
}
