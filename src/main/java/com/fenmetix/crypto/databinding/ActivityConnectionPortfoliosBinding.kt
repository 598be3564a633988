/*
 * Holds the connection-portfolios screen's views so callers reach them by field instead of looking
 * them up. inflate builds the layout detached, finds the four children by id and hands them, with
 * the root, to the constructor in its parameter order.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.AppActionBar

/**
 * View binding of res/layout/activity_connection_portfolios.xml (ConnectionPortfoliosActivity), with the names
 * PortfolioActionHandler reads: the search bar is tertiaryView, the progress bar
 * connectExchangeOrWalletProgressBar.
 */
class ActivityConnectionPortfoliosBinding(
    val rootView: LinearLayout,
    val actionBar: AppActionBar,
    val tertiaryView: CSSearchView,
    val recyclerView: RecyclerView,
    val connectExchangeOrWalletProgressBar: ProgressBar,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityConnectionPortfoliosBinding {
            // The layout is inflated with no parent and attachToParent false, so the caller must
            // add getRoot() to a window or container itself. The cast requires the layout's root
            // to be a LinearLayout.
            val root = inflater.inflate(R.layout.activity_connection_portfolios, null, false) as LinearLayout
            return ActivityConnectionPortfoliosBinding(root, root.findViewById(R.id.action_bar_connection_portfolios),
                root.findViewById(R.id.search_view_connection_portfolios), root.findViewById(R.id.rv_connection_portfolios),
                root.findViewById(R.id.progress_connect_exchange_or_wallet))
        }
    }
}
