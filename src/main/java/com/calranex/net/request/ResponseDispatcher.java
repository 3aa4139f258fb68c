package com.calranex.net.request;

import com.calranex.net.exception.ParseException;
import com.calranex.net.model.NetResponse;
import com.calranex.net.model.ResultParser;
import com.calranex.net.json.objects.ErrorResult;
import com.calranex.net.json.parser.ResponseHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ResponseDispatcher - parses incoming response messages.
 **/
public class ResponseDispatcher {
    /**
     * Parses the json string using the ResultParser passed in. This method will
     * throw an error if the response has no "response_header".
     * <p/>
     * If the response header status is not 0, the parsed header object is
     * returned to the caller.
     * <p/>
     * Otherwise the resulting object from the given parser instance will be
     * returned.
     *
     * @param resultParser The ResultParser subclass to use to parse the object.
     * @param responseHeaderAsString the response header as string
     * @return The resulting object, the parsed header object if the status is
     * not 0, or null if the header is not a JSON object.
     * @throws ParseException Thrown if the string cannot be parsed as JSON or
     *                        has no response header.
     */
    public static NetResponse parseResponse(ResultParser resultParser,
                                            String responseHeaderAsString) throws ParseException {
        // Any JSONException, including one thrown by resultParser, is rethrown as ParseException.
        try {
            JSONObject jobj = new JSONObject(responseHeaderAsString);
            // A body without "response_header" is rejected rather than parsed.
            if (jobj.has("response_header")) {
                Object typeCheck = jobj.get("response_header");
                NetResponse ret = null;
                ErrorResult error = null;
                // If response_header is not a JSON object, ret stays null and the method returns
                // null without calling resultParser.
                if (typeCheck instanceof JSONObject) {
                    // The header object itself is passed; parseResponseHeader also accepts an
                    // object that wraps it.
                    error = new ResponseHeaderParser()
                            .parseResponseHeader((JSONObject) typeCheck);
                    ret = error;
                }
                if (ret != null) {
                    // Only status 0 hands the whole top-level object, not just its "response", to
                    // resultParser. Any other status returns the header result.
                    if (error.errorCode == 0)
                        ret = resultParser.parseObject(jobj);
                }
                return ret;
            }
            throw new ParseException(
                    "Error parsing JSON response, object had no single child key.");
        } catch (JSONException e) {
            throw new ParseException("Error parsing JSON response: "
                    + e.getMessage());
        }
    }
}
