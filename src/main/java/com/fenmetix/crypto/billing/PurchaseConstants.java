package com.fenmetix.crypto.billing;

/** TEMP account_billing_ads: where a purchase screen was opened from (the names its callers use). */
public final class PurchaseConstants {
    public enum Source {
        arbitrage, coin_stats_score, export_csv, fill_notification, fill_notification_new_portfolio,
        free_trial_referral, insights, portfolio, portfolio_analytics, pro_suggestion
    }
}
