/*
 * Holds one static config that each load replaces. The constructor maps each named group under
 * fulls, videos and banners to its list of placeIds, and maps payment.fees to product and amount
 * by pay-id key. A missing group section gives an empty map, and a missing payment gives null.
 */
package com.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host SDK's config (no registry serves it), read from the JSON config that the
 * host hands to load(); README.md gives its format.
 */
public class SdkConfig {
    private static SdkConfig config;
    private final JSONObject values;
    public final ConcurrentHashMap<String, AdEntity> banners;
    public final ConcurrentHashMap<String, AdEntity> fulls;
    public final ConcurrentHashMap<String, AdEntity> videos;
    public final PaymentEntity payment;

    private SdkConfig(JSONObject values) {
        this.values = values;
        banners = ads(values.optJSONObject("banners"));
        fulls = ads(values.optJSONObject("fulls"));
        videos = ads(values.optJSONObject("videos"));
        JSONObject payment = values.optJSONObject("payment");
        this.payment = payment == null ? null : new PaymentEntity(payment.optJSONObject("fees"));
    }

    public static void load(JSONObject values) {
        config = new SdkConfig(values);
    }

    public static SdkConfig config() {
        return config;
    }

    public String getString(String key) {
        return values.optString(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return values.optBoolean(key, defaultValue);
    }

    private static ConcurrentHashMap<String, AdEntity> ads(JSONObject byName) {
        ConcurrentHashMap<String, AdEntity> ads = new ConcurrentHashMap<>();
        if (byName != null) {
            for (Iterator<String> names = byName.keys(); names.hasNext(); ) {
                String name = names.next();
                ads.put(name, new AdEntity(byName.optJSONObject(name).optJSONArray("ads")));
            }
        }
        return ads;
    }

    public static class AdEntity {
        public final List<PlacementEntity> ads = new ArrayList<>();

        AdEntity(JSONArray placements) {
            for (int i = 0; i < placements.length(); i++) {
                ads.add(new PlacementEntity(placements.optJSONObject(i).optString("placeId")));
            }
        }

        public static class PlacementEntity {
            public final String placeId;

            PlacementEntity(String placeId) {
                this.placeId = placeId;
            }
        }
    }

    public static class PaymentEntity {
        public final Map<String, FeeEntity> fees = new HashMap<>();

        PaymentEntity(JSONObject byPayId) {
            for (Iterator<String> payIds = byPayId.keys(); payIds.hasNext(); ) {
                String payId = payIds.next();
                JSONObject fee = byPayId.optJSONObject(payId);
                fees.put(payId, new FeeEntity(fee.optString("productId"), fee.optInt("amount")));
            }
        }

        public static class FeeEntity {
            public final String productId;
            public final int amount;

            FeeEntity(String productId, int amount) {
                this.productId = productId;
                this.amount = amount;
            }
        }
    }
}
