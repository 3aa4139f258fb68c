/*
 * Parses a category listing reply into a CategoriesResult. It unwraps an optional "response"
 * object, then reads its "paginator" with PaginatorParser and its "categories" array with
 * CategoryListParser.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.json.objects.CategoriesResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析分类列表的Parser
 **/
public class CategoriesResponseParser extends BaseParser {
    public CategoriesResult parseCategoriesResponse(JSONObject json)
            throws JSONException {
        // The result is always returned non-null; paginator and items stay unset when their keys
        // are absent or of the wrong type.
        CategoriesResult categoriesResult = new CategoriesResult();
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
                categoriesResult.paginator = pParser.parsePaginator((JSONObject) obj);
            }
            // Each handled key is removed from the object it was read from, so this call changes
            // the caller's JSONObject.
            json.remove("paginator");
        }
        if (json.has("categories")) {
            Object obj = json.get("categories");
            if (obj instanceof JSONArray) {
                CategoryListParser parser = new CategoryListParser();
                categoriesResult.items = parser
                        .parseArray((JSONArray) obj);
            }
            json.remove("categories");
        }
        return categoriesResult;
    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseCategoriesResponse(jsonObj);
    }
}
