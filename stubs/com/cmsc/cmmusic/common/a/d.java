package com.cmsc.cmmusic.common.a;

/**
 * Stand-in for the China Mobile music SDK's download result (billing; no registry serves the SDK).
 */
public class d extends k {
    public d(String code, String message) {
        super(code, message);
    }
}
