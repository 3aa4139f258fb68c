/*
 * Reads page, page size, total pages and total results into a Paginator. Callers pass either a
 * nested "paginator" object or, in AdsResponseParser, the whole response object.
 */
package com.calranex.net.json.parser;

import com.calranex.net.model.NetResponse;
import com.calranex.net.json.objects.Paginator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析paginator的Parser
 *
 */
public class PaginatorParser extends BaseParser {

    public Paginator parsePaginator(JSONObject jPaginator) throws JSONException {
        // A new Paginator is always returned; absent keys keep its defaults, and non-numeric
        // values make getInt throw JSONException.
        Paginator paginator = new Paginator();
        if (jPaginator.has("page")) {
            paginator.page = jPaginator.getInt("page");
        }
        if (jPaginator.has("page_size")) {
            paginator.pageSize = jPaginator.getInt("page_size");
        }
        if (jPaginator.has("total_page")) {
            paginator.totalPage = jPaginator.getInt("total_page");
        }
        if (jPaginator.has("total_result")) {
            paginator.totalResult = jPaginator.getInt("total_result");
        }
        return paginator;
    }

    @Override
    public NetResponse parseObject(JSONObject jsonObj) throws JSONException {
        return parsePaginator(jsonObj);
    }
}
