package discover.details

import android.view.LayoutInflater
import app.ui.binding.FragmentPortfolioDiscoverBinding

/** Written from its caller (Hilt_PortfolioDiscoverFragment): the portfolio discover page's binding inflater. */
object PortfolioDiscoverBindingInflater {
    @JvmField
    val inflater: (LayoutInflater) -> FragmentPortfolioDiscoverBinding = { FragmentPortfolioDiscoverBinding.inflate(it) }
}
