package com.calranex.net.json.objects;

import com.calranex.net.model.NetResponse;

import java.util.List;

/**
 * One page of online rings; extra is the reply's ring_h5 text, carried from page to page.
 */
public class RingListResult implements NetResponse {
    public Paginator paginator;
    public String extra;
    public List rings;
}
