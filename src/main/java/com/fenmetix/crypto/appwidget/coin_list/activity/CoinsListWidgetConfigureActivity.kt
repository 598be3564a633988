package com.fenmetix.crypto.appwidget.coin_list.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.appwidget.coin_list.CoinListWidgetConfigureFragment

/**
 * Hosts [CoinListWidgetConfigureFragment]. [FavoritesWidgetConfigureActivity] hosts the same screen on the
 * favorites.
 */
open class CoinsListWidgetConfigureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CoinListWidgetConfigureFragment())
                .commitNow()
        }
    }

    /** Hilt's entry (the generated base); nothing to inject here. */
    fun ensureInitialized() = Unit
}

/** The favorites widget's configure screen: the coin-list screen listing the account's favorites. */
class FavoritesWidgetConfigureActivity : CoinsListWidgetConfigureActivity()
