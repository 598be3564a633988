package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseKtFragment

/**
 * The cover shown over a screen's portfolio figures while the portfolio is hidden (CoinHoldingsFragment adds it to
 * its hidden container). In no file of the first commit; written from that caller. Its countdown until the
 * portfolio shows again (app.portfolio.ui.CountdownTimerTask / HiddenCountdownUpdater, binding.countdown,
 * formatTimePart, stopCountdown) waits in src/pending with them.
 */
class PortfolioHiddenFragment : BaseKtFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_portfolio_hidden_s33, container, false)
}
