/* Stand-in for Google Play Billing (see BillingClient.java): a product's details, as Play sends them (JSON). */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
    private final JSONObject json;

    ProductDetails(String jsonString) throws JSONException {
        // Any JSON object is accepted here, while Play Billing's ProductDetails throws when the
        // product id or type is empty.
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

        /** The offer's pricing phases (trial, intro, recurring), in Play's order. */
        public PricingPhases getPricingPhases() {
            return new PricingPhases(json.optJSONArray("pricingPhases"));
        }
    }

    public static final class PricingPhases {
        private final org.json.JSONArray phases;

        PricingPhases(org.json.JSONArray phases) {
            this.phases = phases;
        }

        public java.util.List<PricingPhase> getPricingPhaseList() {
            java.util.List<PricingPhase> list = new java.util.ArrayList<>();
            if (phases != null) for (int i = 0; i < phases.length(); i++) list.add(new PricingPhase(phases.optJSONObject(i)));
            return list;
        }
    }

    public static final class PricingPhase {
        private final JSONObject json;

        PricingPhase(JSONObject json) {
            this.json = json;
        }

        public String getFormattedPrice() {
            return json.optString("formattedPrice");
        }

        public long getPriceAmountMicros() {
            return json.optLong("priceAmountMicros");
        }

        public String getPriceCurrencyCode() {
            return json.optString("priceCurrencyCode");
        }

        public String getBillingPeriod() {
            return json.optString("billingPeriod");
        }
    }
}
