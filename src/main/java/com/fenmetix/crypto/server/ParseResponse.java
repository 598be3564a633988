package com.fenmetix.crypto.server;

import com.parse.ParseException;

/**
 * Success means no ParseException is held.
 */
public class ParseResponse {
    private ParseException error;

    public ParseException getError() {
        return error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
