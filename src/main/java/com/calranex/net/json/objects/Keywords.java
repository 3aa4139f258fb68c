/*
 * A reply that holds only a list of word strings.
 */
package com.calranex.net.json.objects;

import com.calranex.net.model.NetResponse;

import java.util.List;

public class Keywords implements NetResponse {
    public List<String> words;
}
