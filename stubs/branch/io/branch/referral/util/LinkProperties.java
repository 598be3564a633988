/*
 * Keeps a link's feature, channel and control parameters; setters return this, so calls chain.
 */
package io.branch.referral.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Branch SDK's LinkProperties: feature, channel and control parameters of a link. */
public class LinkProperties {
    private String feature;
    private String channel;
    private final Map<String, String> controlParams = new LinkedHashMap<>();

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public String getFeature() {
        return feature;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getControlParams() {
        return controlParams;
    }
}
