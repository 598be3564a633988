package com.fenmetix.crypto.portfolio_v2.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.fragment.WalletExplorerFragment
import net.api.ApiClient
import java.net.URLEncoder

/** The wallet explorer: the page (WalletExplorerFragment) on the wallet it is opened on, else a form that looks up any typed address (v1/explorer). */
class WalletExplorerActivity : AppCompatActivity() {

    /** Hilt's entry (the generated base, run by ledger.ActivityActionCallback); nothing to inject here. */
    fun ensureInitialized() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the address extra, or the intent model (AppIntentFactory.createWalletExplorerIntent)
        val model = androidx.core.content.IntentCompat.getParcelableExtra(intent, EXTRA_PORTFOLIO_INTENT_MODEL,
            com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel::class.java)
        // (a wallet's page link, "…/address/<address>", names its address last)
        val opened = intent.getStringExtra(EXTRA_WALLET_ADDRESS) ?: model?.walletExplorerAddress
            ?: model?.href?.let { android.net.Uri.parse(it).lastPathSegment }
        // Opened on an address (a transaction's from/to, DispatchingLambda 25, and the other openers): the explorer
        // page on that wallet. Opened without one (the Portfolio tab's explorer button): the lookup form.
        if (!opened.isNullOrBlank()) {
            setContentView(androidx.fragment.app.FragmentContainerView(this).apply { id = R.id.wallet_explorer_container })
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.wallet_explorer_container, WalletExplorerFragment.newInstance(opened.trim())).commitNow()
            }
            return
        }
        setContentView(R.layout.activity_portfolio_lookup)
        val address = findViewById<EditText>(R.id.lookup_address)
        val lookup = findViewById<Button>(R.id.lookup_button)
        lookup.setOnClickListener {
            val url = ApiClient.BASE_URL + "v1/explorer/portfolio?address=" + URLEncoder.encode(address.text.toString().trim(), "UTF-8")
            ApiClient.instance.getWithAuthHeaders(url, SharedPortfolioActivity.callback(this))
        }
    }

    companion object {
        const val EXTRA_WALLET_ADDRESS = "extra_key_wallet_address"
        const val EXTRA_PORTFOLIO_INTENT_MODEL = "extra_key_portfolio_intent_model"
    }
}
