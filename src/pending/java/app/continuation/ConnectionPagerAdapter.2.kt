// The rest of ConnectionPagerAdapter: the pages of every connection kind but API sync (the coming-soon
// page, the OAuth and CSV / zip pages are in ConnectionPagerAdapter; these fragments are not in the tree:
// LedgerConnectionFragment (PhantomConnectFragment (conn s34),
// WalletConnectModalFragment and WalletConnectSingleFragment (conn s33), FennoLiaConnectionFragment, MultiSingleElriBexFragment and TonConnectFragment stand in ConnectionPagerAdapter). Its base is
// app.pager.PagedFragmentAdapter (not in the tree; the build's adapter extends FragmentStateAdapter).
// Goes back into ConnectionPagerAdapter when they compile, then delete this file.
package app.continuation

import app.pager.PagedFragmentAdapter
import com.fenmetix.crypto.portfolio.connection.ledger_connection.LedgerConnectionFragment

class ConnectionPagerAdapter(
    ...
) : PagedFragmentAdapter(fragmentActivity) {

    init {
        // Connection page types
        val connectionPages = mapOf(
            // (TON stands in ConnectionPagerAdapter)
            // (PHANTOM stands in ConnectionPagerAdapter)
            // (API_SYNC stands in ConnectionPagerAdapter)
            createPageEntry(LedgerConnectionFragment::class.java, LEDGER_LIVE_QR),
            // (WALLET_CONNECT stands in ConnectionPagerAdapter)
            // (MULTI_WALLET stands in ConnectionPagerAdapter)
            // (WALLET_CONNECT_SINGLE stands in ConnectionPagerAdapter)
            // (MULTI_SINGLE_WALLET stands in ConnectionPagerAdapter)
        )

        // (the CSV / zip pages and the additional pages' map stand in ConnectionPagerAdapter)
    }

    // createFragment and getItemCount (with the coming-soon page) stand in ConnectionPagerAdapter.
}
