/*
 * Maps a JSON array of category objects to a ResultList of Category models; parseArray calls
 * parseCategory once per object entry, and parseObject exposes the single-object case.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.model.ResultList;
import com.calranex.net.json.objects.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CategoryListParser - parses a category list
 **/
public class CategoryListParser extends BaseParser {
    @Override
    public ResultList parseArray(JSONArray jCategories) throws JSONException {
        ResultList result = null;
        // A null or empty array yields null, but an array holding only non-object entries yields
        // an empty list.
        if (jCategories != null && jCategories.length() > 0) {
            result = new ResultList();
            int length = jCategories.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = null;
                Object obj = jCategories.get(i);
                if (obj instanceof JSONObject) {
                    item = (JSONObject) obj;
                    Category category = parseCategory(item);
                    // parseCategory always returns a new Category, so every object entry ends up
                    // in the list.
                    if (category != null) {
                        result.add(category);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 解析Category
     */
    public Category parseCategory(JSONObject jCategory) throws JSONException {
        // Each key is optional, and a missing one leaves the field at the Category default. A
        // present but non-numeric category_id or new_count makes getInt throw JSONException.
        Category category = new Category();
        if (jCategory.has("category_id")) {//分类id
            category.id = jCategory.getInt("category_id");
        }
        if (jCategory.has("name")) {//分类名称
            category.name = jCategory.getString("name");
        }
        if (jCategory.has("image_url")) {//分类图标
            category.imageUrl = jCategory.getString("image_url");

        }
        if (jCategory.has("new_count")) {//每个分类未读铃声数
            category.newCount = jCategory.getInt("new_count");
        }
        return category;
    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parseCategory(jsonObj);
    }
}
