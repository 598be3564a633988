package com.fenmetix.crypto.appwidget.market

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import appwidget.totalmarket.TotalMarketWidgetInflater

/**
 * Written from its callers (alerts_widgets_notif s22: the total-market widget's provider info names it as its
 * configure screen; the first commit's ledger.ActivityActionCallback kind 20 initializes it): hosts
 * [MarketWidgetConfigureFragment] in the first commit's TotalMarketWidgetInflater binding.
 */
class MarketWidgetConfigureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TotalMarketWidgetInflater.invoke(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.container.id, MarketWidgetConfigureFragment())
                .commitNow()
        }
    }

    /** Hilt's entry (the first commit's generated base); nothing to inject here. */
    fun ensureInitialized() = Unit
}
