/*
 * Parses a chart listing reply into a RankGroup. It unwraps an optional "response" object, reads
 * "paginator" with PaginatorParser and hands "ranks" to RankListParser.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.json.objects.RankGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析排行榜的Parser
 *
 */
public class RankResponseParser extends BaseParser {
    public RankGroup parseRankResponse(JSONObject json) throws JSONException {
        // A RankGroup is always returned. paginator and ranks stay unset when their keys are
        // missing or of the wrong type, and ranks is null for an empty array.
        RankGroup rankGroup = new RankGroup();
        if (json.has("response")) {
            Object obj = json.get("response");
            if (obj instanceof JSONObject) {
                json = (JSONObject) obj;
            }
        }
        //解析paginator
        if (json.has("paginator")) {
            Object obj = json.get("paginator");
            if (obj instanceof JSONObject) {
                PaginatorParser pParser = new PaginatorParser();
                rankGroup.paginator = pParser.parsePaginator((JSONObject) obj);
            }
            // Handled keys are removed from the object they came from, so the caller's JSONObject
            // is modified.
            json.remove("paginator");
        }
        //解析排行榜列表
        if (json.has("ranks")) {
            Object obj = json.get("ranks");
            if (obj instanceof JSONArray) {
                RankListParser parser = new RankListParser();
                rankGroup.ranks = parser
                        .parseArray((JSONArray) obj);
            }
            json.remove("ranks");
        }
        return rankGroup;
    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseRankResponse(jsonObj);
    }
}
