/*
 * Maps one ringtone object to a NewRBTRing; RingtoneResponseParser uses it for each entry.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.json.objects.NewRBTRing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析新彩铃的Parser
 *
 */
public class NewRingParser extends BaseParser {

    public NewRBTRing parseNewRing(JSONObject json) throws JSONException {
        // Every key is optional and a new object is always returned; a missing key leaves the
        // NewRBTRing default.
        NewRBTRing newRBTRing = new NewRBTRing();
        if (json.has("ringtone_id")) {//铃音id
            // The id is kept as a string, unlike the integer ids read by the other parsers here.
            newRBTRing.id = json.getString("ringtone_id");
        }
        if (json.has("ringtone_name")) {//铃音名称
            newRBTRing.name = json.getString("ringtone_name");
        }
        if (json.has("artist")) {//歌手
            newRBTRing.artist = json.getString("artist");
        }
        if (json.has("mp3_url")) {//mp3链接
            newRBTRing.mp3Url = json.getString("mp3_url");
        }
        if (json.has("click_num")) {//点击次数
            // getInt throws JSONException when click_num is present but not numeric.
            newRBTRing.clickNum = json.getInt("click_num");
        }
        return newRBTRing;

    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseNewRing(jsonObj);
    }
}
