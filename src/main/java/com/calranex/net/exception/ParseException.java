package com.calranex.net.exception;

/**
 * A reply body that is not the JSON the parser expects.
 */
public class ParseException extends Exception {
    private String detail;

    public ParseException(String message) {
        super(message);
    }

    public String getDetail() {
        return detail;
    }
}
