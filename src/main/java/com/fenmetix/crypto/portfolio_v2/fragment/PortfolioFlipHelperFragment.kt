/*
 * A full-screen bottom sheet offering to hide balances by flipping the phone, whose two buttons
 * hand off to PortfolioFlipHelperClickListener as kinds 0 and 1. Its companion decides whether it
 * is offered: shouldShow is true only while neither preference flag is set, and markShown sets the
 * second flag.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.View
import app.analytics.AppPreferences
import app.portfolio.ui.PortfolioFlipHelperBindingInflater
import app.portfolio.ui.PortfolioFlipHelperClickListener
import app.ui.binding.PortfolioFlipHelperBinding
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment

/**
 * The flip-balance helper sheet.
 */
class PortfolioFlipHelperFragment :
    BaseFullScreenBottomSheetDialogFragment<PortfolioFlipHelperBinding>(PortfolioFlipHelperBindingInflater) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val notNow = PortfolioFlipHelperClickListener(this, 0)
        val enable = PortfolioFlipHelperClickListener(this, 1)
        binding.btnUntick.setOnClickListener { notNow.invoke(it) }
        binding.btnTick.setOnClickListener { enable.invoke(it) }
    }

    companion object {
        /** Set by PortfolioFlipHelperClickListener's "Enable". */
        const val KEY_HIDE_BALANCES_BY_FLIP = "KEY_HIDE_BALANCES_BY_FLIP"
        /**
         * Private, so only markShown sets it; once it is true, shouldShow stays false.
         */
        private const val KEY_FLIP_HELPER_SHOWN = "KEY_PORTFOLIO_FLIP_HELPER_SHOWN"

        /** The helper is offered while flipping doesn't hide the balances yet, and once only. */
        @JvmStatic
        fun shouldShow(): Boolean = !AppPreferences.sharedPreferences.getBoolean(KEY_HIDE_BALANCES_BY_FLIP, false) &&
            !AppPreferences.sharedPreferences.getBoolean(KEY_FLIP_HELPER_SHOWN, false)

        /**
         * apply writes to disk in the background, but later reads of the preferences see true at
         * once.
         */
        @JvmStatic
        fun markShown() = AppPreferences.sharedPreferences.edit().putBoolean(KEY_FLIP_HELPER_SHOWN, true).apply()
    }
}
