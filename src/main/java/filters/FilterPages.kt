package filters

import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType

/** True for the gainers list; the losers list (and any other) keeps the coins that fell. */
fun isGainersPage(type: FilterPageType): Boolean = type == FilterPageType.GAINERS
