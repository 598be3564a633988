package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseKtFragment

/**
 * The cover shown over a screen's portfolio figures while the portfolio is hidden (CoinHoldingsFragment adds it to
 * its hidden container). CoinHoldingsFragment, and the countdown (app.portfolio.ui.CountdownTimerTask /
 * HiddenCountdownUpdater), which shows the time left in binding.countdown with formatTimePart and calls
 * stopCountdown at 0:00:00.
 */
class PortfolioHiddenFragment : BaseKtFragment() {
    /** The countdown's view (an EvaporateTextView in the layout). */
    class Binding(@JvmField val countdown: View)

    lateinit var binding: Binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_portfolio_hidden, container, false).also {
            binding = Binding(it.findViewById(R.id.portfolio_hidden_countdown))
        }

    /** The countdown ended: its time is no longer shown. */
    fun stopCountdown() {
        binding.countdown.visibility = View.GONE
    }

    companion object {
        /** One part of h : m : s, two digits. */
        fun formatTimePart(value: Long): String = String.format("%02d", value)
    }
}
