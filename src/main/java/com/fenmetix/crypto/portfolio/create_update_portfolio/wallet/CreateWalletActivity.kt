package com.fenmetix.crypto.portfolio.create_update_portfolio.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.connection.ConnectionLauncher
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.models_kt.Exchange
import connection.dto.ConnectionFilterType

/**
 * The create-wallet-portfolio screen that CreateOrUpdatePortfolioManager's wallet type and UiUtils' connect dialog
 * start. It hosts the wallet picker (`SelectWalletFragment`, with the caller's source and selected wallet); a wallet
 * picked is connected through the connection hub on that wallet's connection, with the caller's source, and
 * the screen closes.
 */
class CreateWalletActivity : BaseKtActivity(), SelectWalletFragment.OnWalletSelectedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SelectWalletFragment.newInstance(intent.getStringExtra(EXTRA_KEY_SOURCE) ?: "",
                    intent.getStringExtra(EXTRA_KEY_SELECTED_ID)))
                .commit()
        }
    }

    override fun onWalletSelected(pWallet: Exchange) {
        ConnectionLauncher.open(this, pWallet.id, ConnectionFilterType.WALLET, intent.getStringExtra(EXTRA_KEY_SOURCE))
        finish()
    }

    /** The picker's Arkane chains (source ARKANE_SOURCE_TYPE): no caller of this screen passes that source. */
    override fun onArkaneChainSelected(pChain: String) {
    }

    companion object {
        private const val EXTRA_KEY_SOURCE = "EXTRA_KEY_SOURCE"
        private const val EXTRA_KEY_SELECTED_ID = "EXTRA_KEY_SELECTED_ID"

        /** As CreateOrUpdatePortfolioManager calls it. */
        fun createIntent(context: Context, source: String, selectedId: String?): Intent =
            Intent(context, CreateWalletActivity::class.java)
                .putExtra(EXTRA_KEY_SOURCE, source)
                .putExtra(EXTRA_KEY_SELECTED_ID, selectedId)
    }
}
