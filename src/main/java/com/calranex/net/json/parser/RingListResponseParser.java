/*
 * Parses a ring listing reply into a RingListResult. It unwraps an optional "response" object,
 * reads "paginator" with PaginatorParser, keeps the "ring_h5" string as extra, and hands
 * "ring_list" to OnlineRingListParser.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.json.objects.RingListResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析铃声列表的Parser
 **/
public class RingListResponseParser extends BaseParser {
    public RingListResult parseRingListResponse(JSONObject json)
            throws JSONException {
        // A result is always returned; rings is null when the list is missing, not an array,
        // empty, or holds no objects.
        RingListResult ringListResult = new RingListResult();
        if (json.has("response")) {
            Object obj = json.get("response");
            if (obj instanceof JSONObject) {
                json = (JSONObject) obj;
            }
        }
        if (json.has("paginator")) {
            Object obj = json.get("paginator");
            if (obj instanceof JSONObject) {
                PaginatorParser pParser = new PaginatorParser();
                ringListResult.paginator = pParser.parsePaginator((JSONObject) obj);
            }
            // Each handled key (paginator, ring_h5, ring_list) is removed from the object it was
            // read from, so this call modifies the caller's JSONObject.
            json.remove("paginator");
        }
        if (json.has("ring_h5")) {
            ringListResult.extra = json.getString("ring_h5");
            json.remove("ring_h5");
        }
        if (json.has("ring_list")) {
            Object obj = json.get("ring_list");
            if (obj instanceof JSONArray) {
                OnlineRingListParser parser = new OnlineRingListParser();
                ringListResult.rings = parser
                        .parseArray((JSONArray) obj);
            }
            json.remove("ring_list");
        }

        return ringListResult;
    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseRingListResponse(jsonObj);
    }
}
