package com.fenmetix.crypto.home.wallet

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.analytics.showDialogFragment
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.Wallet
import com.fenmetix.crypto.portfolio.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

// The wallet screen's small pieces. Each stands for an R8 class that WalletFragment names (in brackets);
// each takes what the fragment hands it and acts on the views it is set on.

/** A host's news for the wallet screen: its intent got new extras to handle ([com.walletconnect.t65]). */
interface WalletIntentListener {
    fun onNewIntentExtras()
}

/** How a lootbox claim into the wallet ended ([com.walletconnect.lbc]): [a] its order, [b] its transaction. */
interface LootboxClaimCallback {
    fun a(success: Boolean, orderId: String?)
    fun b(transactionHash: String)
}

/** A flag the wallet's first observer shares ([com.walletconnect.i2a]). */
class WalletFlag(var value: Boolean = false)

/** Where coins funding the wallet come from ([com.walletconnect.tn5]). */
enum class WalletFundType { Lootbox }

/** The wallet screen's view model factory ([com.walletconnect.cbd]): the wallet passed in shows first. */
class WalletViewModelFactory(
    private val application: Application,
    private val wallet: Wallet?,
    private val context: Context,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = WalletViewModel(wallet) as T
}

/** State the wallet screen's pieces share while it shows ([com.walletconnect.l4b]). */
class WalletSharedViewModel : ViewModel()

/** One send of the wallet as v3/cs_wallet/transaction/pending lists it. */
data class WalletPendingTransaction(val txHash: String, val status: String)

/**
 * The screens the wallet opens for a result ([com.walletconnect.s7d] kinds 0, 1, [com.walletconnect.t7d] kinds 0,
 * 1: insufficient funds, and the others): one that ends with RESULT_OK changed the wallet, so it loads again.
 */
class WalletResultCallback(private val fragment: WalletFragment, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) fragment.viewModel.refresh()
    }
}

/** A network picked in the network menu ([com.walletconnect.ei2] kind 18): the wallet on it loads. */
class NetworkMenuClickListener(private val fragment: WalletFragment) : androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val network = fragment.viewModel.networks.firstOrNull { it.name == item.title.toString() } ?: return false
        fragment.viewModel.network = network.keyword
        fragment.viewModel.refresh()
        return true
    }
}

/**
 * [com.walletconnect.r7d], one R8 class for two jobs: the network menu's close (the network label is no longer
 * selected) and the tabs' titles (holdings, history).
 */
class WalletTabsConfiguration(private val fragment: WalletFragment) :
    androidx.appcompat.widget.PopupMenu.OnDismissListener, TabLayoutMediator.TabConfigurationStrategy {
    override fun onDismiss(menu: androidx.appcompat.widget.PopupMenu?) {
        fragment.binding.labelNetworkType.isSelected = false
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(if (position == 0) R.string.label_holdings else R.string.label_wallet_history)
    }
}

/** A tapped pending send ([com.walletconnect.w7d]): the history tab, where the wallet's transactions are. */
class WalletTransactionClickListener(private val fragment: WalletFragment, private val view: View) : (WalletPendingTransaction) -> Unit {
    override fun invoke(transaction: WalletPendingTransaction) {
        fragment.viewModel.selectedTab.value = 1
    }
}

/** A tab picked ([com.walletconnect.x7d]): the view model keeps it. */
class WalletTabSelectedListener(private val fragment: WalletFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        if (fragment.viewModel.selectedTab.value != tab.position) fragment.viewModel.selectedTab.value = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}

/** A page swiped to ([com.walletconnect.y7d]): pull-to-refresh only while the page is at its top. */
class WalletPageChangeCallback(private val fragment: WalletFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        if (fragment.viewModel.selectedTab.value != position) fragment.viewModel.selectedTab.value = position
    }
}

/** The more button ([com.walletconnect.io6] kind 5): the wallet's network tooltip, each time. */
fun showWalletTooltip(fragment: WalletFragment) {
    val tooltipDialog = WalletTooltipDialogFragment()
    tooltipDialog.arguments = Bundle().apply { putParcelable("EXTRA_WALLET", fragment.viewModel.wallet.value) }
    tooltipDialog.showDialogFragment(fragment.childFragmentManager)
}

/** The holdings and history tabs ([com.walletconnect.nad]). */
class WalletPagerAdapter(fragment: Fragment, private val pages: List<Fragment>) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = pages.size
    override fun createFragment(position: Int): Fragment = pages[position]
}

/** The strip of the wallet's pending sends ([com.walletconnect.v3d]); [onClick] is set while it is attached. */
class WalletTransactionsAdapter : RecyclerView.Adapter<WalletTransactionsAdapter.Holder>() {
    var onClick: ((WalletPendingTransaction) -> Unit)? = null
    var items: List<WalletPendingTransaction> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val hash: TextView = view.findViewById(R.id.label_wallet_transaction_hash)
        val status: TextView = view.findViewById(R.id.label_wallet_transaction_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_pending_transaction, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // a hash is shown by its ends, as wallets do
        holder.hash.text = if (item.txHash.length > 12) item.txHash.take(6) + "…" + item.txHash.takeLast(4) else item.txHash
        holder.status.text = item.status
        holder.itemView.setOnClickListener { onClick?.invoke(item) }
    }
}

/** What the wallet screen does with its view model's values ([com.walletconnect.i8d] … [com.walletconnect.q8d]). */
object WalletObservers {
    /** The wallet's total in the user's currency. */
    fun showTotal(fragment: WalletFragment) {
        val wallet = fragment.viewModel.wallet.value ?: return
        val total = wallet.walletItems.sumOf { WalletViewModel.fiatValue(it) }
        fragment.binding.labelFenmetixWalletTotal.text =
            format.Formatter.formatPriceWithSign(total, fragment.getUserSettings().getCurrency())
    }

    /** The wallet shown ([com.walletconnect.i8d]): its network and total. */
    class WalletShown(private val fragment: WalletFragment, private val first: WalletFlag) : (Wallet?) -> Unit {
        override fun invoke(wallet: Wallet?) {
            if (wallet == null) return
            first.value = false
            fragment.binding.labelNetworkType.text = wallet.network.name
            showTotal(fragment)
        }
    }

    /** Loading ([com.walletconnect.j8d]): the progress, and the pull-to-refresh ends. */
    class Loading(private val fragment: WalletFragment) : (Boolean) -> Unit {
        override fun invoke(loading: Boolean) {
            fragment.binding.progress.isVisible = loading
            if (!loading) fragment.binding.pagerRefreshLayout.setRefreshing(false)
        }
    }

    /** The tab kept ([com.walletconnect.l8d]). */
    class SelectedTab(private val fragment: WalletFragment) : (Int) -> Unit {
        override fun invoke(position: Int) {
            if (fragment.binding.viewPager.currentItem != position) fragment.binding.viewPager.currentItem = position
        }
    }

    /** The pending sends ([com.walletconnect.m8d]). */
    class Transactions(private val fragment: WalletFragment) : (List<WalletPendingTransaction>) -> Unit {
        override fun invoke(list: List<WalletPendingTransaction>) {
            fragment.transactionsAdapter?.items = list
            fragment.binding.labelTransactions.text = list.size.toString()
        }
    }

    /** Whether the pending sends' strip shows ([com.walletconnect.n8d]). */
    class TransactionsSheet(private val fragment: WalletFragment) : (Boolean) -> Unit {
        override fun invoke(open: Boolean) {
            fragment.binding.layoutTransactions.isVisible = open
            WalletFragment.updateArrowImage(fragment.binding.imageOpenCloseTransactions, if (open) 3 else 4, 0)
        }
    }

    /** A screen the view model asks for ([com.walletconnect.o8d]). */
    class OpenScreen(private val fragment: WalletFragment) : (android.content.Intent) -> Unit {
        override fun invoke(intent: android.content.Intent) {
            fragment.secondLauncher.launch(intent)
        }
    }

    /** The user's name ([com.walletconnect.q8d]). */
    class UserName(private val fragment: WalletFragment) : (String?) -> Unit {
        override fun invoke(name: String?) {
            fragment.binding.labelUserName.text = name.orEmpty()
            fragment.binding.labelUserName.isVisible = !name.isNullOrEmpty()
        }
    }

    /** The currency changed ([com.walletconnect.p8d]): the total again. */
    class Currency(private val fragment: WalletFragment) : (String) -> Unit {
        override fun invoke(currency: String) = showTotal(fragment)
    }

    /** A count of sends: 0 pending, 1 done, 2 failed ([com.walletconnect.f8d], g8d, h8d). */
    class Count(private val fragment: WalletFragment, private val kind: Int) : (Int) -> Unit {
        override fun invoke(count: Int) {
            val label = when (kind) {
                0 -> fragment.binding.labelPendingTransactions
                1 -> fragment.binding.labelSuccessTransactions
                else -> fragment.binding.labelFailedTransactions
            }
            label.text = count.toString()
            label.isVisible = count > 0
        }
    }
}
