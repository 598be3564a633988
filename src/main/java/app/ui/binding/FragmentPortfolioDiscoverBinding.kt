/*
 * Binding whose root is the list itself. The discover layout inflates to a single RecyclerView, so
 * recyclerView doubles as getRoot.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** The portfolio screen's discover section (PortfolioDiscoverFragment), a list of groups. */
class FragmentPortfolioDiscoverBinding(@JvmField val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): View = recyclerView

    companion object {
        /**
         * The cast throws ClassCastException if the layout's root is not a RecyclerView. With no
         * parent, the caller attaches the list.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentPortfolioDiscoverBinding =
            FragmentPortfolioDiscoverBinding(inflater.inflate(R.layout.fragment_portfolio_discover, null, false) as RecyclerView)
    }
}
