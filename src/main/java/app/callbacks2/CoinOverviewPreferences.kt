package app.callbacks2

import app.analytics.AppPreferences

// coin_details_charts s23: the watch-list settings CoinDetailViewModel.buildUiState reads (written
// from it): whether the watch list is on and shown. Nothing in the build turns them on yet.

fun AppPreferences.isWatchEnabled(): Boolean = sharedPreferences.getBoolean("key_watch_enabled", false)

fun AppPreferences.isWatchVisible(): Boolean = sharedPreferences.getBoolean("key_watch_visible", false)
