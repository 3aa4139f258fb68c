/*
 * Turns a JSON array of ad objects into a ResultList of Ad models for AdsResponseParser.
 * Non-object entries and ads whose id is not positive are skipped, and each kept ad must carry all
 * four text fields.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.model.ResultList;
import com.calranex.net.json.objects.Ad;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告页面列表Parser
 */
public class AdListParser extends BaseParser {
    @Override
    public ResultList parseArray(JSONArray jAds) throws JSONException {
        ResultList result = new ResultList();
        int length = jAds.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = null;
            Object obj = jAds.get(i);
            if (obj instanceof JSONObject) {
                item = (JSONObject) obj;
                Ad ad = new Ad();
                // getInt throws JSONException when ad_id is missing or not numeric, which aborts
                // the whole array and not just this entry.
                ad.id = item.getInt("ad_id");
                if (ad.id > 0) {
                    ad.name = item.getString("ad_name");
                    ad.imageUrl = item.getString("image_url");
                    ad.url = item.getString("ad_url");
                    ad.description = item.getString("description");
                    result.add(ad);
                }
            }
        }
        // Callers get null rather than an empty list, so [{"ad_id":0}] yields null.
        return result.isEmpty() ? null : result;
    }

    public Ad parseAd(JSONObject jAd) {
        Ad ad = null;
        return ad;
    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) {
        return parseAd(jsonObj);
    }

}
