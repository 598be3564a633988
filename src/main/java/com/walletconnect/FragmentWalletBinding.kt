/*
 * Holds the wallet screen's views as read-only properties set through the constructor. These are
 * labels for the user name, network type, wallet total and the pending, success and failed
 * transaction counts, and a transactions layout with its list, top sheet and open-close image. The
 * rest are a touch-outside view, tabs with a ViewPager2, a pull-to-refresh layout, a progress bar
 * and the wallet actions list.
 */
package com.walletconnect

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.widgets.CurrencyActionView
import com.google.android.material.tabs.TabLayout
import com.simform.refresh.SSPullToRefreshLayout

/**
 * The wallet screen's view binding (R8's com.walletconnect.je4): the views of fragment_wallet in the order
 * WalletFragment.onCreateView looks them up and hands them over.
 */
class FragmentWalletBinding(
    val root: CoordinatorLayout,
    val actionCurrency: CurrencyActionView,
    val barrier: Barrier,
    val pagerRefreshLayout: SSPullToRefreshLayout,
    val imageMore: ImageView,
    val imageOpenCloseTransactions: ImageView,
    val imageStatus: ImageView,
    val labelFenmetixWalletTotal: TextView,
    val labelFailedTransactions: TextView,
    val labelNetworkType: TextView,
    val labelPendingTransactions: TextView,
    val labelSuccessTransactions: TextView,
    val labelTransactions: TextView,
    val labelUserName: TextView,
    val layoutTransactions: ConstraintLayout,
    val layoutTransactionsTopSheet: FrameLayout,
    val progress: ProgressBar,
    val recyclerTransactions: RecyclerView,
    val tabLayout: TabLayout,
    val viewDivider: View,
    val viewPager: ViewPager2,
    val viewTouchOutside: View,
    val walletActionsRecycler: RecyclerView,
) : ViewBinding {
    /**
     * Returns root, the CoordinatorLayout given first, as the View that ViewBinding asks for.
     */
    override fun getRoot(): View = root
}
