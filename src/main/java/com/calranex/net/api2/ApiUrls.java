/*
 * Builds one GET request per server call. The path is baseUrl, a slash and the call's name, and
 * the query is whatever the given ApiRequest already holds followed by the call's own arguments in
 * the order they are added. For example, buildTopicListRequest(new ApiRequest(), new int[]{3, 7},
 * 1, 20) yields baseUrl + "/getTopics?topicIds=3,7&page=1&pageSize=20", with the values encoded by
 * Uri.Builder.
 */
package com.calranex.net.api2;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Builds the request of each Apis call: a GET of baseUrl + "/" + the call's name, with query
 * parameters named after the call's arguments. baseUrl and resourceUrl are settings.
 */
public class ApiUrls {
    /** The ring server. */
    public static String baseUrl = "http://127.0.0.1:8080";
    /** The image and resource server. */
    public static String resourceUrl = "http://127.0.0.1:8080";

    /**
     * ApiRequest.toQuery returns "?name=value&..." or an empty string, so a call with no
     * parameters ends right after its name.
     */
    private HttpRequestBase get(String call, ApiRequest param) {
        return new HttpGet(baseUrl + "/" + call + param.toQuery());
    }

    /**
     * A null topicIds leaves the parameter out. An empty array still sends "topicIds=" with an
     * empty value.
     */
    public HttpRequestBase buildTopicListRequest(ApiRequest param, int[] topicIds, int page, int pageSize) {
        return get("getTopics", param.add("topicIds", topicIds).add("page", page).add("pageSize", pageSize));
    }

    /**
     * Sends only what param already carries, because no arguments of its own are added.
     */
    public HttpRequestBase buildVersionCheckRequest(ApiRequest param) {
        return get("getConfig", param);
    }

    public HttpRequestBase buildUpdateVersionRequest(ApiRequest param, int type) {
        return get("checkUpdate", param.add("type", type));
    }

    public HttpRequestBase buildCategoryListRequest(ApiRequest param, int type, int[] categoryIds, int page,
            int pageSize) {
        // Each builder adds to the ApiRequest it is given and returns a request made from it. An
        // ApiRequest used for a second call therefore still carries the first call's parameters.
        return get("getCategories", param.add("type", type).add("categoryIds", categoryIds).add("page", page)
                .add("pageSize", pageSize));
    }

    public HttpRequestBase buildCategoryRingsRequest(ApiRequest param, int sortType, int[] categoryIds, int page,
            int pageSize) {
        return get("getCategoryRings", param.add("sortType", sortType).add("categoryIds", categoryIds)
                .add("page", page).add("pageSize", pageSize));
    }

    public HttpRequestBase buildTopicRingsRequest(ApiRequest param, int type, int page, int pageSize) {
        return get("getTopicRings", param.add("type", type).add("page", page).add("pageSize", pageSize));
    }

    public HttpRequestBase buildRecommendedRingsRequest(ApiRequest param, int page, int pageSize) {
        return get("getRecommendedRings", param.add("page", page).add("pageSize", pageSize));
    }

    public HttpRequestBase buildRankRingsRequest(ApiRequest param, int type, int page, int pageSize) {
        return get("getRankRings", param.add("type", type).add("page", page).add("pageSize", pageSize));
    }

    /**
     * A null keyword is left out of the query rather than sent empty.
     */
    public HttpRequestBase buildSearchRequest(ApiRequest param, String keyword, int page, int pageSize) {
        return get("searchRings", param.add("keyword", keyword).add("page", page).add("pageSize", pageSize));
    }

    /**
     * code is sent as given. Like every String argument, it is dropped when null.
     */
    public HttpRequestBase buildImeiRequest(ApiRequest param, String code) {
        return get("generateInstallCode", param.add("code", code));
    }

    public HttpRequestBase buildRankListRequest(ApiRequest param, int page, int pageSize) {
        return get("getRanks", param.add("page", page).add("pageSize", pageSize));
    }

    public HttpRequestBase buildAdListRequest(ApiRequest param, int type, int page, int pageSize) {
        return get("getAds", param.add("type", type).add("page", page).add("pageSize", pageSize));
    }

    public HttpRequestBase buildGradeRequest(ApiRequest param, int ringId, int grade) {
        return get("grade", param.add("ringId", ringId).add("grade", grade));
    }

    public HttpRequestBase buildRingStatRequest(ApiRequest param, int ringId, int type, int value) {
        return get("statRing", param.add("ringId", ringId).add("type", type).add("value", value));
    }

    public HttpRequestBase buildRecommendSearchRequest(ApiRequest param, int count) {
        return get("recommendKeywords", param.add("count", count));
    }

    public HttpRequestBase buildRingtoneListRequest(ApiRequest param, int page, int pageSize) {
        return get("getNewRbtRingList", param.add("page", page).add("pageSize", pageSize));
    }

    /**
     * musicId is a String, unlike the int ids the other calls send, so a null id drops the
     * parameter.
     */
    public HttpRequestBase buildRingtoneStatRequest(ApiRequest param, String musicId, int statType) {
        return get("statNewRbtRing", param.add("musicId", musicId).add("statType", statType));
    }

    public HttpRequestBase buildBookStatRequest(ApiRequest param, String musicId, int orderType) {
        return get("statCmmusicOrder", param.add("musicId", musicId).add("orderType", orderType));
    }
}
