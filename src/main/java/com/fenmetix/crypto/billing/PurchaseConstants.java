package com.fenmetix.crypto.billing;

/** Where a purchase screen was opened from (every name the callers use, built or pending). */
public final class PurchaseConstants {
    public enum Source {
        arbitrage, coin_stats_score, export_csv, fill_notification, fill_notification_new_portfolio,
        free_trial_referral, insights, portfolio, portfolio_analytics, pro_suggestion
    }
}
