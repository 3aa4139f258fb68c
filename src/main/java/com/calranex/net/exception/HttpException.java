package com.calranex.net.exception;

/**
 * The server answered with an HTTP status that carries no reply to parse.
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
