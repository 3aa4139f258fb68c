/*
 * Converts ring data into OnlineRing models. parseArray walks a JSON array and calls
 * parseOnlineRing for each object entry, while parseObject maps a single object.
 * RingListResponseParser uses it for the "ring_list" array.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.model.ResultList;
import com.calranex.net.json.objects.OnlineRing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析OnlineRing列表的Parser
 *
 */
public class OnlineRingListParser extends BaseParser {
    @Override
    public ResultList parseArray(JSONArray jOnlineRings) throws JSONException {
        ResultList result = null;
        // A null or empty array yields null right away.
        if (jOnlineRings == null || jOnlineRings.length() <= 0) {
            return result;
        }
        result = new ResultList();
        int length = jOnlineRings.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = null;
            Object obj = jOnlineRings.get(i);
            if (obj instanceof JSONObject) {
                item = (JSONObject) obj;
                OnlineRing ring = new OnlineRingListParser()
                        .parseOnlineRing(item);
                // parseOnlineRing never returns null, so every object entry is kept; only
                // non-object entries are skipped.
                if (ring != null) {
                    result.add(ring);
                }
            }
        }
        // Callers get null rather than an empty list when no entry was an object, so ["x", 5]
        // yields null.
        return result.isEmpty() ? null : result;
    }

    public OnlineRing parseOnlineRing(JSONObject jOnlineRing)
            throws JSONException {
        // Every key is optional, and a missing one leaves the OnlineRing default. A present one of
        // the wrong type makes the getter throw JSONException, which aborts the whole array when
        // called from parseArray.
        OnlineRing onlineRing = new OnlineRing();
        if (jOnlineRing.has("id")) {//铃音id
            onlineRing.id = jOnlineRing.getInt("id");
        }
        if (jOnlineRing.has("name")) {//铃音名称
            onlineRing.name = jOnlineRing.getString("name");
        }
        if (jOnlineRing.has("artist")) {//歌手
            onlineRing.artist = jOnlineRing.getString("artist");
        }
        if (jOnlineRing.has("image_url")) {//图像
            onlineRing.imageUrl = jOnlineRing.getString("image_url");
        }
        if (jOnlineRing.has("score")) {//积分
            // The double score is narrowed to float, so 4.5 stays exact while a value such as
            // 4.123456789 keeps only about seven significant digits.
            onlineRing.rating = (float) jOnlineRing.getDouble("score");

        }
        if (jOnlineRing.has("duration")) {//长度
            onlineRing.duration = jOnlineRing.getInt("duration");

        }
        if (jOnlineRing.has("m4r_file_size")) {//m4r文件大小
            onlineRing.fileSize = jOnlineRing.getInt("m4r_file_size");

        }
        if (jOnlineRing.has("m4r_url")) {//m4r铃音链接，用于iphone
            onlineRing.m4rUrl = jOnlineRing.getString("m4r_url");

        }
        if (jOnlineRing.has("mp3_file_size")) {//mp3文件大小
            onlineRing.mp3FileSize = jOnlineRing.getInt("mp3_file_size");

        }
        if (jOnlineRing.has("mp3_url")) {//mp3铃音链接，用于android
            onlineRing.mp3Url = jOnlineRing.getString("mp3_url");

        }
        if (jOnlineRing.has("click_num")) {//点击次数
            onlineRing.clickNum = jOnlineRing.getInt("click_num");

        }
        if (jOnlineRing.has("listen_num")) {//试听次数
            onlineRing.listenNum = jOnlineRing.getInt("listen_num");

        }
        if (jOnlineRing.has("down_num")) {//下载次数
            onlineRing.downNum = jOnlineRing.getInt("down_num");

        }
        return onlineRing;
    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseOnlineRing(jsonObj);
    }
}
