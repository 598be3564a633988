/* Stand-in for the Amplitude Android SDK's Identify (see stubs/analytics/README.md): the $set operations of one identify call. */
package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Identify {

    final JSONObject userPropertiesOperations = new JSONObject();

    public Identify set(String property, Object value) {
        try {
            JSONObject set = userPropertiesOperations.optJSONObject("$set");
            if (set == null) {
                set = new JSONObject();
                userPropertiesOperations.put("$set", set);
            }
            set.put(property, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
