/*
 * Parses a ringtone listing reply into a RingtoneResult. It unwraps an optional "response" object,
 * reads "paginator" with PaginatorParser and maps each "ringtone_list" object through
 * NewRingParser.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.model.ResultList;
import com.calranex.net.json.objects.NewRBTRing;
import com.calranex.net.json.objects.RingtoneResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢彩铃分类的Parser
 *
 */
public class RingtoneResponseParser extends BaseParser {

    public RingtoneResult parseRingtoneResponse(JSONObject json)
            throws JSONException {
        // Unlike the other listing parsers, it removes no keys, so the input JSONObject is left as
        // it was.
        RingtoneResult rtResult = new RingtoneResult();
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
                rtResult.paginator = pParser
                        .parsePaginator((JSONObject) obj);
            }
        }
        if (json.has("ringtone_list")) {
            Object obj = json.get("ringtone_list");
            if (obj instanceof JSONArray) {
                JSONArray jRingtoneList = (JSONArray) obj;
                // rings is created as soon as the key holds an array, so an empty array or one
                // without objects gives an empty list rather than null. It stays null only when
                // the key is missing or not an array.
                rtResult.rings = new ResultList();
                int len = jRingtoneList.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = null;
                    Object o = jRingtoneList.get(i);
                    if (o instanceof JSONObject) {
                        item = (JSONObject) o;
                        NewRingParser parser = new NewRingParser();
                        NewRBTRing ring = parser
                                .parseNewRing(item);
                        // parseNewRing always returns an object, so each object entry is added in
                        // array order.
                        rtResult.rings.add(ring);
                    }
                }
            }
        }
        return rtResult;
    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseRingtoneResponse(jsonObj);
    }
}
