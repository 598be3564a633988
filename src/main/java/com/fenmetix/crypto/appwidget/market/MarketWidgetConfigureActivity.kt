/*
 * Sets the inflated binding's root as the content and places MarketWidgetConfigureFragment in the
 * binding's container.
 */
package com.fenmetix.crypto.appwidget.market

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import appwidget.totalmarket.TotalMarketWidgetInflater

/**
 * Hosts [MarketWidgetConfigureFragment] in the TotalMarketWidgetInflater binding.
 */
class MarketWidgetConfigureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TotalMarketWidgetInflater.invoke(layoutInflater)
        setContentView(binding.root)
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment itself; commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.container.id, MarketWidgetConfigureFragment())
                .commitNow()
        }
    }

    /** Hilt's entry (the generated base); nothing to inject here. */
    fun ensureInitialized() = Unit
}
