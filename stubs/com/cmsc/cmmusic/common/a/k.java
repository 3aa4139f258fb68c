package com.cmsc.cmmusic.common.a;

/**
 * Stand-in for the China Mobile music SDK's result: n() is the result code ("000000" is success),
 * o() its message.
 */
public class k {
    private final String code;
    private final String message;

    public k(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String n() {
        return code;
    }

    public String o() {
        return message;
    }
}
