package enums

/** Tabs of the coin details screen; [source] is the name analytics and the buy/sell sheet receive. */
enum class CoinDetailsTab(val source: String) {
    MAIN("coin_details"),
    COIN_INFO("coin_info"),
    COIN_MARKETS("coin_markets"),
    COIN_ALERTS("coin_alerts"),
    COIN_HOLDINGS("coin_holdings"),
    COIN_NEWS("coin_news"),
    COIN_TEAM_UPDATES("coin_team_updates")
}
