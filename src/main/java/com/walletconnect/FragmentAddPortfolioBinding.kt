/*
 * Holds the add-portfolio layout's views as fields set once through the constructor, so screen
 * code reaches each view without a lookup: the connect buttons, an input field, the title,
 * subtitle and info texts, a list, a scrolling content view and a separate loader container.
 */
package com.walletconnect

import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.portfolio_v2.custom_view.DalmeTixInputField
import com.fenmetix.crypto.widgets.ConnectPortfolioButton

/** View binding of fragment_add_portfolio (R8-repackaged generated class). */
class FragmentAddPortfolioBinding(
    @JvmField val rootView: FrameLayout,
    @JvmField val actionConnectManually: ConnectPortfolioButton,
    @JvmField val actionConnectOther: ConnectPortfolioButton,
    @JvmField val dalmeTixField: DalmeTixInputField,
    @JvmField val containerAddPortfolioLoader: FrameLayout,
    @JvmField val contentAddPortfolioFragment: ScrollView,
    @JvmField val labelInfo: TextView,
    @JvmField val labelNotRecommended: AppCompatTextView,
    @JvmField val labelSubtitle: AppCompatTextView,
    @JvmField val labelTitle: AppCompatTextView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val tvAddPortfolioAddAnyWallet: AppCompatTextView,
    @JvmField val viewInfoBottomLine: View,
) : ViewBinding {
    /**
     * Returns the FrameLayout given first, widened to View as ViewBinding declares.
     */
    override fun getRoot(): View = rootView
}
