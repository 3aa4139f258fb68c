package com.calranex.net.api2;

import android.net.Uri;

/**
 * The query parameters of one call, in the order they are added. Null values are left out, and an
 * int array becomes its items joined by commas.
 */
public class ApiRequest {
    private final Uri.Builder query = new Uri.Builder();

    public ApiRequest add(String name, Object value) {
        if (value instanceof int[]) {
            StringBuilder items = new StringBuilder();
            for (int item : (int[]) value) {
                items.append(items.length() > 0 ? "," : "").append(item);
            }
            value = items;
        }
        if (value != null) {
            query.appendQueryParameter(name, value.toString());
        }
        return this;
    }

    public String toQuery() {
        return query.build().toString();
    }
}
