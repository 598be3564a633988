package price

/** The kinds of rows a mixed coin list holds (CoinListItem, ListAd, ListAdCoin, Coinzilla list ads). */
enum class ListItemType { COIN, LIST_AD, LIST_AD_COIN, COINZILLA_LIST_AD }
