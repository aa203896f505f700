/*
 * A checked exception that holds a message and the integer code passed with it.
 */
package com.miravan.anyplayiptv.main.exceptions;

public class ServerException extends Exception {

    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }
}
