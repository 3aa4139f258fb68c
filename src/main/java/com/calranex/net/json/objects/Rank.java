/*
 * One reply item with an id, a name and an image URL.
 */
package com.calranex.net.json.objects;

import com.calranex.net.model.NetResponse;

public class Rank implements NetResponse {
    public int id;
    public String name;
    public String imageUrl;
}
