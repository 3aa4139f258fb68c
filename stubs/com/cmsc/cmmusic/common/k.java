package com.cmsc.cmmusic.common;

/**
 * Stand-in for the China Mobile music SDK's order callback (billing; no registry serves the SDK).
 */
public interface k {
    void a(com.cmsc.cmmusic.common.a.k result);
}
