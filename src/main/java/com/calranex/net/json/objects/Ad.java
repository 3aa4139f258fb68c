/*
 * One ad of an AdsResult. MoreFragment loads imageUrl as the item's picture.
 */
package com.calranex.net.json.objects;

import com.calranex.net.model.NetResponse;

public class Ad implements NetResponse {
    public int id;
    public String name;
    public String imageUrl;
    public String url;
    public String description;
}
