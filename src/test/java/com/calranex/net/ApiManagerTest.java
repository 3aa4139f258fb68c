/*
 * Each test calls the ApiManager singleton directly on the test thread against the ring server
 * that HostTest starts, then checks both the parsed result objects and the request paths the
 * server logged. The first group checks that catalogue lists, ring lists, search pages and the
 * version record parse into their fields. The rest pin down where an ErrorResult's code comes
 * from: the reply header's status, a redirect, a failed transport after retries, a missing
 * network, or a body with no header. The calls helper and the two ids helpers turn logged paths
 * and ring lists into plain lists that assertEquals can compare in order.
 */
package com.calranex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calranex.happyring.HostTest;
import com.calranex.net.json.objects.Ad;
import com.calranex.net.json.objects.AdsResult;
import com.calranex.net.json.objects.ApiError;
import com.calranex.net.json.objects.CategoriesResult;
import com.calranex.net.json.objects.Category;
import com.calranex.net.json.objects.ErrorResult;
import com.calranex.net.json.objects.Imei;
import com.calranex.net.json.objects.Keywords;
import com.calranex.net.json.objects.NewRBTRing;
import com.calranex.net.json.objects.OnlineRing;
import com.calranex.net.json.objects.Rank;
import com.calranex.net.json.objects.RankGroup;
import com.calranex.net.json.objects.RingListResult;
import com.calranex.net.json.objects.RingtoneResult;
import com.calranex.net.json.objects.Topic;
import com.calranex.net.json.objects.TopicPage;
import com.calranex.net.model.NetResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The network layer through ApiManager, as the tasks call it, against the stand-in ring server. */
public class ApiManagerTest extends HostTest {
    /**
     * A reply that holds only a header with status "0". serverStatusIsOneCall replaces the text
     * "0","seq with "7","seq; that text only occurs in the status field, because sequence_id
     * directly follows status.
     */
    private static final String OK = "{\"response_header\":{\"status\":\"0\",\"sequence_id\":\"1\",\"command\":\"0\"}}";

    private static ApiManager api() {
        return ApiManager.getInstance();
    }

    /**
     * Returns the logged paths that start with "/" plus the call name, in the order they were
     * logged. Matching by prefix ignores the query string. It holds the list's own monitor while
     * copying, so a writer that locks the same list cannot change it mid-loop.
     */
    private List<String> calls(String call) {
        List<String> found = new ArrayList<String>();
        synchronized (server.calls) {
            for (String c : server.calls) {
                if (c.startsWith("/" + call)) {
                    found.add(c);
                }
            }
        }
        return found;
    }

    @Test
    public void catalogueListsParse() {
        // The cast is needed so that a bare null picks the int[] overload of getTopics.
        TopicPage topics = (TopicPage) api().getTopics((int[]) null, 1, 25);
        assertEquals(5, topics.paginator.totalResult);
        Topic topic = (Topic) topics.topics.get(0);
        assertEquals(1, topic.id);
        assertEquals("新歌速递", topic.name);
        assertEquals("本周上架的新铃声，抢先试听", topic.summary);
        assertEquals(server.baseUrl() + "/img/topic1.png", topic.imageUrl);

        CategoriesResult categories = (CategoriesResult) api().getCategories(1, null, 1, 25);
        assertEquals(4, categories.items.size());
        Category category = (Category) categories.items.get(0);
        assertEquals(10, category.id);
        assertEquals("流行", category.name);
        assertEquals(3, category.newCount);

        RankGroup ranks = (RankGroup) api().getRanks(1, 25);
        assertEquals(1, ranks.paginator.page);
        assertEquals(2, ranks.ranks.size());
        assertEquals("最热榜", ((Rank) ranks.ranks.get(0)).name);
        assertEquals(2, ((Rank) ranks.ranks.get(1)).id);

        AdsResult ads = (AdsResult) api().getAds(48, 1, 10);
        assertEquals(2, ads.paginator.totalResult);
        Ad ad = ads.ads.get(0);
        assertEquals(3, ad.id);
        assertEquals("夏日清凉", ad.name);
        assertEquals("https://www.example.org/summer", ad.url);
        assertEquals(server.baseUrl() + "/img/ad3.png", ad.imageUrl);

        Keywords keywords = (Keywords) api().recommendKeywords(6);
        assertEquals(Arrays.asList("月光", "林小雨", "夏天", "星空", "lucky", "铃声"), keywords.words);

        RingtoneResult tones = (RingtoneResult) api().getNewRbtRingList(1, 25);
        assertEquals(3, tones.rings.size());
        NewRBTRing tone = (NewRBTRing) tones.rings.get(2);
        assertEquals("600902000000000003", tone.id);
        assertEquals("好运连连", tone.name);
        assertEquals(57, tone.clickNum);
        assertEquals(server.baseUrl() + "/ring/600902000000000003.mp3", tone.mp3Url);

        // "86" followed by 13 digits, so the code has 15 digits in all.
        Imei imei = (Imei) api().generateInstallCode("abc");
        assertTrue(imei.imei.matches("86\\d{13}"));
    }

    @Test
    public void ringListsParse() {
        RingListResult recommended = (RingListResult) api().getRecommendedRings(1, 25);
        assertEquals(25, recommended.rings.size());
        // 27 rings at 25 per page give two pages: 25 here and 2 on page 2.
        assertEquals(2, recommended.paginator.totalPage);
        assertEquals(27, recommended.paginator.totalResult);
        assertEquals(server.baseUrl() + "/h5", recommended.extra);
        OnlineRing ring = (OnlineRing) recommended.rings.get(0);
        assertEquals(1001, ring.id);
        assertEquals("月光下的约定", ring.name);
        assertEquals("苏晴", ring.artist);
        assertEquals(7.5f, ring.rating, 0.001f);
        assertEquals(20, ring.duration);
        assertEquals(10, ring.downNum);
        assertEquals(8044, ring.mp3FileSize);
        assertEquals(server.baseUrl() + "/ring/1001.mp3", ring.mp3Url);

        assertEquals(ids(1003, 1013, 1015, 1017, 1024, 1029), ids(api().getCategoryRings(0, new int[] {12}, 1, 25)));
        assertEquals(ids(1004, 1009, 1015, 1018, 1023, 1030), ids(api().getTopicRings(3, 1, 25)));
        // A page size of 3 limits the result to exactly three ids, taken in rank order.
        assertEquals(ids(1002, 1004, 1008), ids(api().getRankRings(2, 1, 3)));
    }

    @Test
    public void searchReturnsOnlyMatchingRingsPageByPage() {
        // Four of the rings match this artist, so a page size of 2 splits them into two full
        // pages.
        RingListResult page1 = (RingListResult) api().searchRings("林小雨", 1, 2);
        RingListResult page2 = (RingListResult) api().searchRings("林小雨", 2, 2);
        assertEquals(2, page1.paginator.totalPage);
        assertEquals(ids(1002, 1009), ids(page1));
        assertEquals(ids(1016, 1023), ids(page2));
        for (Object r : page2.rings) {
            assertEquals("林小雨", ((OnlineRing) r).artist);
        }
        // A search with no match leaves rings null rather than an empty list, so callers must
        // check for null.
        assertEquals(null, ((RingListResult) api().searchRings("没有这首歌", 1, 25)).rings);
    }

    @Test
    public void versionRecordAndUpdateRedirect() {
        ApiError version = (ApiError) api().getConfig();
        assertEquals(2, version.id);
        assertEquals("1.1.0", version.version);
        assertFalse(version.latest);
        assertTrue(version.prompt.contains("1.1.0"));

        // The id from the version record is sent as the type parameter. The single logged
        // checkUpdate call shows the client does not follow the redirect itself.
        ErrorResult update = (ErrorResult) api().checkUpdate(version.id);
        assertEquals(302, update.errorCode);
        assertEquals(server.baseUrl() + "/app.apk", update.url);
        assertEquals(Arrays.asList("/checkUpdate?type=2"), calls("checkUpdate"));
    }

    @Test
    public void headerStatusZeroIsOneCall() {
        assertEquals(0, ((ErrorResult) api().grade(1001, 6)).errorCode);
        assertEquals(Arrays.asList("/grade?ringId=1001&grade=6"), calls("grade"));
    }

    @Test
    public void serverStatusIsOneCall() {
        server.override("grade", 200, OK.replace("\"0\",\"seq", "\"7\",\"seq"));
        assertEquals(7, ((ErrorResult) api().grade(1001, 6)).errorCode);
        assertEquals(1, calls("grade").size());
    }

    @Test
    public void transportFailureIsTriedThreeTimes() {
        // A 500 with no body leaves errorCode at its initial -1000. The three logged calls show
        // the first try plus two retries.
        server.override("getRanks", 500, null);
        assertEquals(-1000, ((ErrorResult) api().getRanks(1, 25)).errorCode);
        assertEquals(3, calls("getRanks").size());
    }

    @Test
    public void noNetworkGivesMinus1001WithoutARequest() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ApiManager answers -1001 for both a list call and a grade call.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1001, ((ErrorResult) api().getRecommendedRings(1, 25)).errorCode);
        assertEquals(-1001, ((ErrorResult) api().grade(1001, 6)).errorCode);
        // Neither call reached the server.
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void bodyWithoutHeaderIsAnErrorWithAMessage() {
        // The body has a "response" object but no "response_header", so parsing yields an
        // ErrorResult whose message must not be empty.
        server.override("getTopics", 200, "{\"response\":{\"topics\":[]}}");
        NetResponse result = api().getTopics((int[]) null, 1, 25);
        assertTrue(result instanceof ErrorResult);
        assertNotNull(((ErrorResult) result).message);
        assertFalse(((ErrorResult) result).message.isEmpty());
    }

    /**
     * Turns expected ids into a list, so that a failed assertEquals prints both the expected and
     * the actual sequence.
     */
    private static List<Integer> ids(int... ids) {
        List<Integer> list = new ArrayList<Integer>();
        for (int id : ids) {
            list.add(id);
        }
        return list;
    }

    /**
     * Casts the result to RingListResult, so an ErrorResult passed here fails with a
     * ClassCastException rather than a failed assertion.
     */
    private static List<Integer> ids(NetResponse result) {
        List<Integer> list = new ArrayList<Integer>();
        for (Object r : ((RingListResult) result).rings) {
            list.add(((OnlineRing) r).id);
        }
        return list;
    }
}
