/*
 * Hosts SettingsFragment full screen for one portfolio. createIntent puts the portfolio's id in
 * the intent, and onCreate passes that id on as the fragment's argument together with the More
 * page source.
 */
package com.fenmetix.crypto.home.more.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.holders.BaseActivity

/**
 * A portfolio's settings: the settings page for the portfolio [EXTRA_PORTFOLIO_ID], whose export covers that
 * portfolio only.
 */
class PortfolioSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = com.fenmetix.crypto.R.id.content }
        setContentView(container)
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // page itself; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val page = SettingsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra_key_settings_source", SettingsPageSource.More)
                    // A null id from createIntent is passed on as null.
                    putString(EXTRA_PORTFOLIO_ID, intent.getStringExtra(EXTRA_PORTFOLIO_ID))
                }
            }
            // commitNow adds the page before onCreate returns.
            supportFragmentManager.beginTransaction().add(container.id, page).commitNow()
        }
    }

    companion object {
        const val EXTRA_PORTFOLIO_ID = "extra_key_portfolio_id"

        @JvmStatic
        fun createIntent(context: Context, portfolioId: String?): Intent =
            Intent(context, PortfolioSettingsActivity::class.java).putExtra(EXTRA_PORTFOLIO_ID, portfolioId)
    }
}
