/*
 * Lists the tags a Paywall opening can carry, for example insights or exit_strategy from the
 * upgrade click listener. Constant order sets each ordinal.
 */
package app.purchase;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DeeplinkType {
    portfolio, settings, start_free_trial, new_pair, export_csv, news, portfolio_analytics, health,
    ad_close, insights, top_ad, the_11th_ad, hp_ad, promoted_ad, coin_details, deeplink, midas,
    bull_market_price, swap, allocations, performance, analyser, fees, exit_strategy, limit_popup,
    csv_export, shared_portfolio_icon, hide_small_balances_up_to, risks;

    /**
     * Built once from values(), so getEntries returns the same list on every call instead of
     * cloning an array the way values() does.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
