/*
 * Exposes a read-only success flag, which defaults to false.
 */
package com.fenmetix.crypto.server;

public class Response {

    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }
}
