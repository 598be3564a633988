package com.fenmetix.crypto.home.new_home.tabs.fragment

import android.os.Bundle
import android.view.View
import app.home.WatchlistAdapter
import app.newhome.TopWalletsCallback
import app.portfolio.ui.IntentBundleExtras
import app.ui.actions.LazyAction
import com.fenmetix.crypto.databinding.FragmentNewHomeTopWalletsBinding
import com.fenmetix.crypto.home.new_home.models.model.TopWalletModel

/**
 * The new home's top wallets tab: the wallets the home page handed over ("extra_key_top_wallets"),
 * each with its 24h profit; a tap opens the wallet in the wallet explorer (TopWalletsCallback kind
 * 1).
 */
class NewHomeTopWalletsFragment : Hilt_NewHomeTopWalletsFragment<FragmentNewHomeTopWalletsBinding>() {

    /** The rows' adapter, made when the list first needs it (LazyAction 21). */
    val lazyAdapter: Lazy<Any?> = lazy(LazyAction(this, 21))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerTopWallets.adapter = lazyAdapter.value as WatchlistAdapter
        @Suppress("UNCHECKED_CAST")
        val wallets = arguments?.let { IntentBundleExtras.getTopWallets(it) } as List<TopWalletModel>?
        TopWalletsCallback(this, 0).invoke(wallets.orEmpty())
    }
}
