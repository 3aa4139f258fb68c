/*
 * Maps a JSON array of rank objects to a ResultList of Rank models for RankResponseParser, calling
 * parseRank once per object entry; parseObject handles a single object.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.model.ResultList;
import com.calranex.net.json.objects.Rank;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析排行榜列表的Parser
 *
 */
public class RankListParser extends BaseParser {
    @Override
    public ResultList parseArray(JSONArray jRanks) throws JSONException {
        ResultList result = null;
        // A null or empty array yields null, but an array with only non-object entries yields an
        // empty list.
        if (jRanks != null && jRanks.length() > 0) {
            result = new ResultList();
            int length = jRanks.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = null;
                Object obj = jRanks.get(i);
                if (obj instanceof JSONObject) {
                    item = (JSONObject) obj;
                    Rank rank = parseRank(item);
                    // parseRank always returns a new Rank, so every object entry is added.
                    if (rank != null) {
                        result.add(rank);
                    }
                }
            }
        }
        return result;
    }

    public Rank parseRank(JSONObject jRank) throws JSONException {
        // Missing keys keep the Rank defaults; a non-numeric rank_id makes getInt throw
        // JSONException.
        Rank rank = new Rank();
        if (jRank.has("rank_id")) {//排行榜id
            rank.id = jRank.getInt("rank_id");
        }
        if (jRank.has("name")) {//排行榜名称
            rank.name = jRank.getString("name");
        }
        if (jRank.has("image_url")) {//排行榜图标
            rank.imageUrl = jRank.getString("image_url");
        }
        return rank;
    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseRank(jsonObj);
    }
}
