/*
 * Holds three product id strings in a read-only list from Kotlin's listOf, alongside a single
 * shared INSTANCE.
 */
package app.purchase;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class PremiumProductIds {

    public static final PremiumProductIds INSTANCE = new PremiumProductIds();
    public static final List<String> productIds = CollectionsKt.listOf(new String[]{"coinstatspremiummonthly", "coinstatspremiumyearly", "coin_stats_degen_monthly"});
}
