/*
 * Paging counters that RankGroup, RingListResult, RingtoneResult and TopicPage each carry beside
 * their items.
 */
package com.calranex.net.json.objects;

import com.calranex.net.model.NetResponse;

public class Paginator implements NetResponse {
    public int page;
    public int pageSize;
    public int totalPage;
    public int totalResult;
}
