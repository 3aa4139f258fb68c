/*
 * Wraps each server endpoint in a method that asks the per-instance `session` URL builder for an
 * `HttpRequestBase`, runs it through the shared static `requestClient` with a parser chosen for
 * that endpoint, and returns the parsed `NetResponse`. `initHttpClient` has to run first, because
 * every call goes through the static client it creates. Exceptions raised while executing or
 * parsing are turned into `ErrorResult` values rather than propagated. A null result means the
 * builder produced no request, and each endpoint method logs that case.
 */
package com.calranex.net.api;

import com.calranex.happyring.util.FormatUtil;
import com.calranex.happyring.util.Logger;
import com.calranex.happyring.util.NetUtil;
import com.calranex.net.api2.ApiRequest;
import com.calranex.net.api2.ApiUrls;
import com.calranex.net.exception.HttpException;
import com.calranex.net.exception.ParseException;
import com.calranex.net.exception.ResponseException;
import com.calranex.net.http.DefaultRequestClient;
import com.calranex.net.http.HttpClientFactory;
import com.calranex.net.http.RequestClient;
import com.calranex.net.model.NetResponse;
import com.calranex.net.model.ResultParser;
import com.calranex.net.json.objects.ErrorResult;
import com.calranex.net.json.parser.AdsResponseParser;
import com.calranex.net.json.parser.CategoriesResponseParser;
import com.calranex.net.json.parser.ImeiParser;
import com.calranex.net.json.parser.KeywordsParser;
import com.calranex.net.json.parser.RankResponseParser;
import com.calranex.net.json.parser.ResponseHeaderParser;
import com.calranex.net.json.parser.RingListResponseParser;
import com.calranex.net.json.parser.RingtoneResponseParser;
import com.calranex.net.json.parser.TopicResponseParser;
import com.calranex.net.json.parser.VersionInfoParser;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Each instance has its own `ApiUrls`, but all instances share the static clients, so calling
 * `initHttpClient` again swaps the client under every instance at once.
 */
public class Apis {
    public final String tag = "Apis";
    /**
     * Builds every request, and receives the fresh `ApiRequest` each endpoint method creates.
     */
    public ApiUrls session = new ApiUrls();

    /**
     * Both static clients stay null until `initHttpClient` assigns them.
     */
    public static DefaultHttpClient httpClient;
    public static RequestClient requestClient;

    /**
     * Each call creates a new client pair and replaces any previous one; no synchronization guards
     * the two assignments.
     */
    public static void initHttpClient() {
        httpClient = HttpClientFactory.create();

        if (NetUtil.proxyEnabled) {
            // The proxy port is fixed at 80 whatever `NetUtil.proxyHost` names; with
            // `proxyEnabled` false, the default route is left untouched.
            HttpHost proxy = new HttpHost(NetUtil.proxyHost, 80);
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        // Built after the proxy parameter is set, so requests made through this wrapper use the
        // configured route.
        requestClient = new DefaultRequestClient(httpClient, null);
    }

    /**
     * Maps a parse failure to an `ErrorResult`. With no detail, only the message is kept and
     * `errorCode` keeps its default. With a detail, a numeric message becomes the code: message "404"
     * and detail "not found" give errorCode 404 and message "not found".
     */
    protected static ErrorResult errorToResponse(ParseException exception) {
        ErrorResult response = new ErrorResult();

        String message = exception.getMessage();
        String detail = exception.getDetail();

        if (detail == null) {
            response.message = message;
            return response;
        }

        if (FormatUtil.isNumeric(message)) {
            response.errorCode = Integer.parseInt(message);
        }
        response.message = detail;

        return response;
    }

    /**
     * Returns the parser's result on success, an `ErrorResult` for any caught exception, and null
     * only when `request` is null. Only the `ParseException` path can set `errorCode`; every other
     * failure keeps its default.
     */
    protected NetResponse executeRequest(HttpRequestBase request, ResultParser parser) {

        try {
            // A null request skips execution entirely and falls through to the final `return
            // null`.
            if (request != null) {
                NetResponse response = requestClient.execute(request, parser);
                return response;
            }
        } catch (HttpException exception) {
            ErrorResult response = new ErrorResult();
            response.message = exception.getMessage();
            return response;
        } catch (ResponseException exception) {
            ErrorResult response = new ErrorResult();
            response.message = exception.getMessage();
            return response;
        } catch (ParseException exception) {
            return errorToResponse(exception);
        } catch (IOException exception) {
            ErrorResult response = new ErrorResult();
            response.message = exception.getMessage();
            return response;
        } catch (Exception exception) {
            ErrorResult response = new ErrorResult();
            response.message = exception.getMessage();
            return response;
        }

        // Reached only when `request` was null, since every path through the try block returns.
        return null;
    }

    /**
     * Topic lists are parsed with `TopicResponseParser`; the id array, page and page size go
     * straight to the builder.
     */
    public NetResponse getTopics(int[] topicIds, int page, int pageSize) {
        Logger.logDebug(tag, "获取专题列表 getTopics");
        // A new `ApiRequest` is created for each call and handed to the builder, and the same
        // holds in every endpoint method below.
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildTopicListRequest(param, topicIds, page, pageSize);
        NetResponse response = executeRequest(request, new TopicResponseParser());
        // This branch sees only a missing request; failed executions arrive as a non-null
        // `ErrorResult` and are not logged here.
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * The only endpoint with no debug log line; it pairs the version-check request with
     * `VersionInfoParser`.
     */
    public NetResponse getConfig() {
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildVersionCheckRequest(param);
        NetResponse response = executeRequest(request, new VersionInfoParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * Uses `ResponseHeaderParser`, as do `grade`, `statRing`, `statNewRbtRing` and
     * `statCmmusicOrder`.
     */
    public NetResponse checkUpdate(int type) {
        Logger.logDebug(tag, "下载新版本 update");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildUpdateVersionRequest(param, type);
        NetResponse response = executeRequest(request, new ResponseHeaderParser());

        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }

        return response;
    }

    /**
     * Category listings take a type and id array besides paging, and use
     * `CategoriesResponseParser`.
     */
    public NetResponse getCategories(int type, int[] categoryIds, int page, int pageSize) {
        Logger.logDebug(tag, "获取分类列表 getCategories");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildCategoryListRequest(param, type, categoryIds, page, pageSize);
        NetResponse response = executeRequest(request, new CategoriesResponseParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * Shares `RingListResponseParser` with the topic, recommended, rank and search ring calls, so
     * all five return the same response shape.
     */
    public NetResponse getCategoryRings(int sortType, int[] categoryIds, int page, int pageSize) {
        Logger.logDebug(tag, "获取分类铃声列表 getCategoryRings");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildCategoryRingsRequest(param, sortType, categoryIds, page, pageSize);
        NetResponse response = executeRequest(request, new RingListResponseParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * The `type` argument goes to the topic-rings builder; no topic id is passed here.
     */
    public NetResponse getTopicRings(int type, int page, int pageSize) {
        Logger.logDebug(tag, "获取专题铃声列表 getTopicRings");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildTopicRingsRequest(param, type, page, pageSize);
        NetResponse response = executeRequest(request, new RingListResponseParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * The only ring-list call with no filter, just page and page size.
     */
    public NetResponse getRecommendedRings(int page, int pageSize) {
        Logger.logDebug(tag, "获取推荐铃声列表 getRecommended");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildRecommendedRingsRequest(param, page, pageSize);
        NetResponse response = executeRequest(request, new RingListResponseParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * Ring entries for one rank `type`; the list of ranks itself comes from `getRanks`.
     */
    public NetResponse getRankRings(int type, int page, int pageSize) {
        Logger.logDebug(tag, "获取排行榜铃声列表 getRankRings");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildRankRingsRequest(param, type, page, pageSize);
        NetResponse response = executeRequest(request, new RingListResponseParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * The keyword is passed to the builder as given, with no null or empty check here.
     */
    public NetResponse searchRings(String keyword, int page, int pageSize) {
        Logger.logDebug(tag, "根据关键字搜索铃声 searchRings");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildSearchRequest(param, keyword, page, pageSize);
        NetResponse response = executeRequest(request, new RingListResponseParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * The caller-supplied `code` goes to `buildImeiRequest`, and the reply is read by
     * `ImeiParser`.
     */
    public NetResponse generateInstallCode(String code) {
        Logger.logDebug(tag, "生成安装串码 getImei");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildImeiRequest(param, code);
        NetResponse response = executeRequest(request, new ImeiParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * Fetches the rank list that pairs with `getRankRings`, parsed by `RankResponseParser`.
     */
    public NetResponse getRanks(int page, int pageSize) {
        Logger.logDebug(tag, "获取排行榜列表 getRanks");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildRankListRequest(param, page, pageSize);
        NetResponse response = executeRequest(request, new RankResponseParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * Ad listings for one `type`, paged like the ring lists and parsed by `AdsResponseParser`.
     */
    public NetResponse getAds(int type, int page, int pageSize) {
        Logger.logDebug(tag, "获取广告列表 getAds");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildAdListRequest(param, type, page, pageSize);
        NetResponse response = executeRequest(request, new AdsResponseParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * Sends a score for one ring; the `grade` value is forwarded unchecked.
     */
    public NetResponse grade(int ringId, int grade) {
        Logger.logDebug(tag, "评分 grade");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildGradeRequest(param, ringId, grade);
        NetResponse response = executeRequest(request, new ResponseHeaderParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * Reports a `type` and `value` pair for one ring by its numeric id.
     */
    public NetResponse statRing(int ringId, int type, int value) {
        Logger.logDebug(tag, "提交铃声统计信息 statRing");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildRingStatRequest(param, ringId, type, value);
        NetResponse response = executeRequest(request, new ResponseHeaderParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * `count` is forwarded to the builder, and `KeywordsParser` reads the suggestions.
     */
    public NetResponse recommendKeywords(int count) {
        Logger.logDebug(tag, "推荐搜索关键字 recommendKeywords");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildRecommendSearchRequest(param, count);
        NetResponse response = executeRequest(request, new KeywordsParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * Paged ringtone list parsed by `RingtoneResponseParser`, unlike the other ring lists.
     */
    public NetResponse getNewRbtRingList(int page, int pageSize) {
        Logger.logDebug(tag, "新版获取彩铃列表接口 getNewRBTRingList");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildRingtoneListRequest(param, page, pageSize);
        NetResponse response = executeRequest(request, new RingtoneResponseParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * Identifies the ringtone by a string `musicId`, unlike the numeric `ringId` used by
     * `statRing`.
     */
    public NetResponse statNewRbtRing(String musicId, int statType) {
        Logger.logDebug(tag, "统计新版彩铃接口 statNewRBTRing");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildRingtoneStatRequest(param, musicId, statType);
        NetResponse response = executeRequest(request, new ResponseHeaderParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

    /**
     * Builds its request with `buildBookStatRequest`, passing the string `musicId` and
     * `orderType`.
     */
    public NetResponse statCmmusicOrder(String musicId, int orderType) {
        Logger.logDebug(tag, "中音订单统计接口 statCmmusicOrder");
        ApiRequest param = new ApiRequest();

        HttpRequestBase request = session.buildBookStatRequest(param, musicId, orderType);
        NetResponse response = executeRequest(request, new ResponseHeaderParser());
        if (response == null) {
            Logger.logVerbose(tag, "网络请求异常，没有连接成功.");
        }
        return response;
    }

}
