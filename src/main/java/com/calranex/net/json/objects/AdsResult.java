/*
 * One page of ads. MoreFragment keeps it only when ads is non-empty.
 */
package com.calranex.net.json.objects;

import com.calranex.net.model.NetResponse;

import java.util.List;

public class AdsResult implements NetResponse {
    public Paginator paginator;
    public List<Ad> ads;
}
