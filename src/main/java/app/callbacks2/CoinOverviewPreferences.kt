package app.callbacks2

import app.analytics.AppPreferences

// The watch-list settings CoinDetailViewModel.buildUiState reads:
// whether the watch list is on and shown. Nothing in the build turns them on.

fun AppPreferences.isWatchEnabled(): Boolean = sharedPreferences.getBoolean("key_watch_enabled", false)

fun AppPreferences.isWatchVisible(): Boolean = sharedPreferences.getBoolean("key_watch_visible", false)
