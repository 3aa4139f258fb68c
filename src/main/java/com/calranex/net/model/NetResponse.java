package com.calranex.net.model;

/**
 * Marker for every result the network layer hands back: parsed replies, ErrorResult and PlayerRing.
 */
public interface NetResponse {
}
