/* Stand-in for Google Play Billing (see BillingClient.java): a product's details, as Play sends them (JSON). */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
    private final JSONObject json;

    ProductDetails(String jsonString) throws JSONException {
        this.json = new JSONObject(jsonString);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductType() {
        return json.optString("type");
    }

    /** The subscription's offers (base plan and its offers); null for a one-time product. */
    public java.util.List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        org.json.JSONArray offers = json.optJSONArray("subscriptionOfferDetails");
        if (offers == null) return null;
        java.util.List<SubscriptionOfferDetails> list = new java.util.ArrayList<>();
        for (int i = 0; i < offers.length(); i++) list.add(new SubscriptionOfferDetails(offers.optJSONObject(i)));
        return list;
    }

    public static final class SubscriptionOfferDetails {
        private final JSONObject json;

        SubscriptionOfferDetails(JSONObject json) {
            this.json = json;
        }

        public String getOfferId() {
            return json.has("offerId") ? json.optString("offerId") : null;
        }

        public String getOfferToken() {
            return json.optString("offerIdToken");
        }
    }
}
