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

    void setError(ParseException error) {
        this.error = error;
    }

    /** Reads a cloud function's successful result into the subclass's fields. */
    protected void parseFields(Object result) {
    }

    /** Keeps a cloud function's error; a subclass may look at it first. */
    protected void handleError(ParseException e) {
        setError(e);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
