/* Stand-in for the Amplitude Android SDK (see stubs/analytics/README.md): one client per instance name. */
package com.amplitude.api;

import java.util.HashMap;
import java.util.Map;

public final class Amplitude {

    private static final Map<String, AmplitudeClient> INSTANCES = new HashMap<>();

    private Amplitude() {
    }

    public static AmplitudeClient getInstance() {
        return getInstance(null);
    }

    public static synchronized AmplitudeClient getInstance(String instanceName) {
        String key = instanceName == null || instanceName.isEmpty() ? "$default_instance" : instanceName.toLowerCase();
        AmplitudeClient client = INSTANCES.get(key);
        if (client == null) {
            client = new AmplitudeClient(key);
            INSTANCES.put(key, client);
        }
        return client;
    }
}
