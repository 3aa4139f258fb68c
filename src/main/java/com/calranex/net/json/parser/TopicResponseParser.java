/*
 * Parses an album listing reply into a TopicPage. It unwraps an optional "response" object, reads
 * "paginator" with PaginatorParser and hands "topics" to TopicListParser.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.json.objects.TopicPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析专辑列表的Parser
 *
 */
public class TopicResponseParser extends BaseParser {
    public TopicPage parseTopicResponse(JSONObject json) throws JSONException {
        // A TopicPage is always returned; topics stays null when the key is missing, not an array,
        // empty, or when no entry has a positive id.
        TopicPage topics = new TopicPage();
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
                topics.paginator = pParser.parsePaginator((JSONObject) obj);
            }
            // Handled keys are removed from the object they were read from, so the caller's
            // JSONObject is modified.
            json.remove("paginator");
        }
        //解析专辑列表
        if (json.has("topics")) {
            Object obj = json.get("topics");
            if (obj instanceof JSONArray) {
                TopicListParser parser = new TopicListParser();
                topics.topics = parser
                        .parseArray((JSONArray) obj);
            }
            json.remove("topics");
        }
        return topics;
    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseTopicResponse(jsonObj);
    }
}
