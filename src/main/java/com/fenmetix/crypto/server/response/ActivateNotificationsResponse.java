/*
 * Response type whose parseFields override ignores the result and stores nothing.
 */
package com.fenmetix.crypto.server.response;

import com.fenmetix.crypto.server.ParseResponse;

public class ActivateNotificationsResponse extends ParseResponse {
    public ActivateNotificationsResponse() {
    }

    @Override
    protected void parseFields(Object result) {
    }
}
