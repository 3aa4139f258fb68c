/*
 * Builds an AdsResult from a reply whose body sits under a "response" object, reading the paging
 * fields and handing the "ads" array to AdListParser.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.json.objects.AdsResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsResponseParser extends BaseParser {

    public AdsResult parseAdsResponse(JSONObject json) throws JSONException {

        AdsResult ads = null;
        // Without a "response" object, or when it is not an object, the method returns null
        // instead of an empty result.
        if (json.has("response")) {
            Object obj = json.get("response");
            if (obj instanceof JSONObject) {
                json = (JSONObject) obj;
            } else {
                return null;
            }
            ads = new AdsResult();
            // Page fields are read straight from the response object itself, not from a nested
            // "paginator" child as the other response parsers do.
            PaginatorParser pParser = new PaginatorParser();
            //解析paginator
            ads.paginator = pParser.parsePaginator(json);
            if (json.has("ads")) {
                Object adsObj = json.get("ads");
                if (adsObj instanceof JSONArray) {
                    AdListParser adListParser = new AdListParser();
                    ads.ads = adListParser.parseArray((JSONArray) adsObj);
                }
            }
        }
        return ads;
    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseAdsResponse(jsonObj);
    }
}
