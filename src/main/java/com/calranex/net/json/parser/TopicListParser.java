/*
 * Maps a JSON array of album objects to a ResultList of Topic models for TopicResponseParser,
 * calling parseTopic per object entry; parseObject handles one object.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.model.ResultList;
import com.calranex.net.json.objects.Topic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析专辑列表的Parser
 *
 */
public class TopicListParser extends BaseParser {
    @Override
    public ResultList parseArray(JSONArray jTopics) throws JSONException {
        // Null or empty input yields null immediately.
        if (jTopics == null || jTopics.length() <= 0) {
            return null;
        }
        ResultList result = new ResultList();
        int length = jTopics.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = null;
            Object obj = jTopics.get(i);
            if (obj instanceof JSONObject) {
                item = (JSONObject) obj;
                Topic topic = parseTopic(item);
                // Only topics with a positive id are kept. An entry without topic_id keeps the id
                // a new Topic starts with and is dropped unless that value is positive.
                if (topic.id > 0) {
                    result.add(topic);
                }
            }
        }
        // An array where nothing was kept, such as [{"topic_id":0}], also yields null.
        return result.isEmpty() ? null : result;
    }

    public Topic parseTopic(JSONObject jTopic) throws JSONException {
        // The other keys are optional and keep Topic defaults when missing.
        Topic topic = new Topic();
        if (jTopic.has("topic_id")) {//专辑id
            topic.id = jTopic.getInt("topic_id");
        }
        if (jTopic.has("name")) {//专辑名称
            topic.name = jTopic.getString("name");
        }
        if (jTopic.has("summary")) {//专辑简介
            topic.summary = jTopic.getString("summary");
        }
        if (jTopic.has("image_url")) {//专辑图标
            topic.imageUrl = jTopic.getString("image_url");
        }
        return topic;
    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseTopic(jsonObj);
    }
}
