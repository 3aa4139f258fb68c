package com.calranex.net.json.parser;

import com.calranex.net.model.ResultList;
import com.calranex.net.model.ResultParser;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseParser implements ResultParser {
    /**
     * ResultList 的Array类型
     * @param array the array
     * @return the result list
     * @throws JSONException the jSON exception
     */
    public ResultList parseArray(JSONArray array) throws JSONException {
        // Parsers that read lists override this; the rest reject arrays.
        throw new JSONException("Unexpected JSONArray parse type encountered.");
    }
}
