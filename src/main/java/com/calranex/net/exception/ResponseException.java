package com.calranex.net.exception;

/**
 * The server's reply could not be read.
 */
public class ResponseException extends Exception {
    public ResponseException(String message) {
        super(message);
    }
}
