package com.fenmetix.crypto.defi.select_coin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.holders.BaseActivity
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType

/**
 * The DeFi action sheet's coin picker: it hosts ActionPortfolioCoinFragment, which lists the chosen wallet's coins
 * and returns the tapped one (extra_key_wallet_item) to the sheet's launcher (ActionPortfolioResultListener kind 1
 * for the from coin, kind 2 for the to coin).
 */
// (@AndroidEntryPoint: its Hilt base is written by hand)
class ActionPortfolioCoinActivity : BaseActivity() {

    init {
        // (its Hilt base registered the initializer: ledger.ActivityActionCallback case 7)
        addOnContextAvailableListener(ledger.ActivityActionCallback(this, 7))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ActionPortfolioCoinFragment())
                .commit()
        }
    }

    companion object {
        const val EXTRA_KEY_IS_FROM = "EXTRA_KEY_IS_FROM"
        const val EXTRA_KEY_PORTFOLIO_ID = "extra_key_portfolio_id"
        const val EXTRA_KEY_WALLET_ID = "EXTRA_KEY_WALLET_ID"

        /** The picker for the from side ([isFrom]) or the to side of a DeFi action on [portfolioId]'s wallet [walletId]. */
        @JvmStatic
        fun createCoinSelectIntent(
            context: Context,
            isFrom: Boolean,
            portfolioId: String?,
            walletId: String?,
            contractAddress: String?,
            actionType: SyviNixType?,
            blockchain: String?,
        ): Intent = Intent(context, ActionPortfolioCoinActivity::class.java)
            .putExtra(EXTRA_KEY_IS_FROM, isFrom)
            .putExtra(EXTRA_KEY_PORTFOLIO_ID, portfolioId)
            .putExtra(EXTRA_KEY_WALLET_ID, walletId)
            .putExtra("CONTRACT_ADDRESS", contractAddress)
            .putExtra("DEFI_ACTION_TYPE", actionType as android.os.Parcelable?)
            .putExtra("BLOCKCHAIN", blockchain)
    }
}
