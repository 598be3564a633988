/*
 * Builds the ViewPager2 pages of the connection screen from a list of connection-type keys. The
 * init step maps each key to a factory that builds the matching fragment by reflection and
 * attaches a Bundle holding the shared connection extras plus that page's type. createFragment
 * looks up the key at a position and runs its factory. When the portfolio is marked coming soon,
 * the key list is ignored and one coming-soon page is shown instead.
 */
package app.continuation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import com.fenmetix.crypto.portfolio.connection.coming_soon.ComingSoonConnectionFragment
import com.fenmetix.crypto.portfolio.connection.csv_zip_connection.CsvZipConnectionFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaConnectionFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.MultiSingleElriBexFragment
import com.fenmetix.crypto.portfolio.connection.oauth.OauthConnectionFragment
import com.fenmetix.crypto.portfolio.connection.phantom_connect.PhantomConnectFragment
import com.fenmetix.crypto.portfolio.connection.ledger_connection.LedgerConnectionFragment
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonConnectFragment
import com.fenmetix.crypto.portfolio.connection.wallet_connect.modal.WalletConnectModalFragment
import com.fenmetix.crypto.portfolio.connection.wallet_connect.single.WalletConnectSingleFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio.ConnectionTypes.*

/**
 * Pager adapter with one connection page per key, or the one coming-soon page. Of the kinds' pages
 * the API-sync, OAuth, CSV / zip, TON Connect, Phantom, Ledger, multi-wallet and WalletConnect (modal, single) pages are built.
 */
class ConnectionPagerAdapter(
    fragmentActivity: FragmentActivity,
    val pageKeys: List<String>?,
    val connectionPortfolio: ConnectionPortfolio,
    val parentPortfolioId: String?,
    val source: String?,
    val mainSuggested: Boolean,
    val fromOnboarding: Boolean
) : FragmentStateAdapter(fragmentActivity) {
    // Each key is a ConnectionTypes value string, and each call of a factory builds a fresh
    // fragment instance.
    val fragmentFactories: Map<String, () -> Fragment>

    // Runs after the constructor properties are set, so the factory lambdas can read them later
    // through createArguments.
    init {
        // Connection page types
        val connectionPages = mapOf(
            createPageEntry(CsvZipConnectionFragment::class.java, CSV),
            createPageEntry(CsvZipConnectionFragment::class.java, CS_CSV),
            createPageEntry(CsvZipConnectionFragment::class.java, ZIP_FILE),
            createPageEntry(OauthConnectionFragment::class.java, OAUTH),
            createPageEntry(ApiSyncConnectionFragment::class.java, API_SYNC),
            createPageEntry(TonConnectFragment::class.java, TON),
            createPageEntry(PhantomConnectFragment::class.java, PHANTOM),
            createPageEntry(LedgerConnectionFragment::class.java, LEDGER_LIVE_QR),
            createPageEntry(FennoLiaConnectionFragment::class.java, MULTI_WALLET),
            createPageEntry(MultiSingleElriBexFragment::class.java, MULTI_SINGLE_WALLET),
            createPageEntry(WalletConnectModalFragment::class.java, WALLET_CONNECT),
            createPageEntry(WalletConnectSingleFragment::class.java, WALLET_CONNECT_SINGLE),
        )

        // Convenient way to add multiple entries for the same class
        val additionalPages = arrayOf(CSV, CS_CSV, ZIP_FILE).associate {
            // These keys already exist in connectionPages, and in map addition the right-hand pair
            // wins, so the merged map keeps the same key set with the same fragment class for
            // them.
            createPageEntry(CsvZipConnectionFragment::class.java, it)
        }

        // Merge both maps
        fragmentFactories = connectionPages + additionalPages
    }

    override fun createFragment(position: Int): Fragment {
        return if (!connectionPortfolio.comingSoon) {
            // Use the dynamic key to get the fragment factory
            val key = pageKeys?.get(position) ?: throw IndexOutOfBoundsException()
            fragmentFactories[key]?.invoke() ?: throw IndexOutOfBoundsException()
        } else {
            // The coming-soon page gets the same extras, with COMING_SOON as its type.
            val arguments = createArguments(COMING_SOON)
            ComingSoonConnectionFragment().apply {
                this.arguments = arguments
            }
        }
    }


    // Must agree with createFragment: 1 in coming-soon mode, otherwise the key count, or 0 when
    // the keys are null.
    override fun getItemCount(): Int {
        return if (!connectionPortfolio.comingSoon) {
            pageKeys?.size ?: 0
        } else {
            1
        }
    }

    // Every page gets the same portfolio, parent id, source and flags, and only the connection
    // type differs between pages.
    fun createArguments(
        types: ConnectionPortfolio.ConnectionTypes
    ): Bundle {
        return Bundle().apply {
            putParcelable("EXTRA_KEY_CONNECTION_PORTFOLIO", connectionPortfolio)
            putString("EXTRA_KEY_PARENT_PORTFOLIO_ID", parentPortfolioId)
            putString("EXTRA_KEY_SOURCE", source)
            putBoolean("EXTRA_KEY_MAIN_SUGGESTED", mainSuggested)
            putBoolean("EXTRA_KEY_FROM_ONBOARDING", fromOnboarding)
            putParcelable("EXTRA_KEY_CONNECTION_TYPE", types)
        }
    }

    // The fragment class needs an accessible no-argument constructor, or newInstance throws when
    // the factory runs rather than here.
    fun createPageEntry(
        fragmentClass: Class<out Fragment>,
        connectionType: ConnectionPortfolio.ConnectionTypes
    ): Pair<String, () -> Fragment> {
        return connectionType.value to {
            fragmentClass.getDeclaredConstructor().newInstance().apply {
                arguments = createArguments(connectionType)
            }
        }
    }

}
