package com.fenmetix.crypto.portfolio_v2.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.R
import net.api.ApiClient
import java.net.URLEncoder

/** Looks up any wallet address (v1/explorer) and shows the holdings found there. */
class WalletExplorerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_portfolio_lookup)
        val address = findViewById<EditText>(R.id.lookup_address)
        // the address extra, or the first commit's intent model (AppIntentFactory.createWalletExplorerIntent)
        val model = androidx.core.content.IntentCompat.getParcelableExtra(intent, EXTRA_PORTFOLIO_INTENT_MODEL,
            com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel::class.java)
        // (a wallet's page link, "…/address/<address>", names its address last)
        (intent.getStringExtra(EXTRA_WALLET_ADDRESS) ?: model?.walletExplorerAddress
            ?: model?.href?.let { android.net.Uri.parse(it).lastPathSegment })?.let { address.setText(it) }
        val lookup = findViewById<Button>(R.id.lookup_button)
        lookup.setOnClickListener {
            val url = ApiClient.BASE_URL + "v1/explorer/portfolio?address=" + URLEncoder.encode(address.text.toString().trim(), "UTF-8")
            ApiClient.instance.getWithAuthHeaders(url, SharedPortfolioActivity.callback(this))
        }
        // Opened on an address (a transaction's from/to, DispatchingLambda 25): its wallet is looked up at once, as the
        // first commit's explorer loads the wallet it opens on (ExplorerViewModel.shouldRefresh -> PortfolioWalletLookup).
        if (savedInstanceState == null && address.text.isNotBlank()) lookup.performClick()
    }

    companion object {
        const val EXTRA_WALLET_ADDRESS = "extra_key_wallet_address"
        const val EXTRA_PORTFOLIO_INTENT_MODEL = "extra_key_portfolio_intent_model"
    }
}
