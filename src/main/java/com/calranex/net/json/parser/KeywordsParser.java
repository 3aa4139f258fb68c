/*
 * Collects popular search words from a reply's "keywords" array, looking inside a nested
 * "response" object when there is one.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.json.objects.Keywords;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门搜索Parser
 *
 */
public class KeywordsParser extends BaseParser {
	public Keywords parseKeywords(JSONObject json) throws JSONException {
		Keywords keywords = null;
		if (json.has("response")) {
			Object obj = json.get("response");
			if (obj instanceof JSONObject) {
				json = (JSONObject) obj;
			}
		}
		if (json.has("keywords")) {
			Object obj = json.get("keywords");
			if (obj instanceof JSONArray) {
				JSONArray jKs = (JSONArray) obj;
				// Null is returned unless the array has entries, yet a Keywords with an empty list
				// can result when no entry is usable.
				if (jKs.length() > 0) {
					keywords = new Keywords();
					keywords.words = new ArrayList<String>();
					int length = jKs.length();
					for (int i = 0; i < length; i++) {
						Object objK = jKs.get(i);
						// Entries may be objects carrying a "keyword" field or bare strings;
						// numbers and other types are dropped, so ["a", {"keyword":"b"}, 3] gives
						// [a, b].
						if (objK instanceof JSONObject) {
							JSONObject jKObj = (JSONObject) objK;
							if (jKObj.has("keyword")) {
								keywords.words.add(jKObj
										.getString("keyword"));
							}
						} else if (objK instanceof String) {
							keywords.words.add((String) objK);
						}
					}
				}
			}
			json.remove("keywords");
		}
		return keywords;
	}

	@Override
	public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
		return parseKeywords(jsonObj);
	}
}
