package discover.details

import android.view.LayoutInflater
import app.ui.binding.FragmentPortfolioDiscoverBinding

/** The portfolio discover page's binding inflater (Hilt_PortfolioDiscoverFragment). */
object PortfolioDiscoverBindingInflater {
    @JvmField
    val inflater: (LayoutInflater) -> FragmentPortfolioDiscoverBinding = { FragmentPortfolioDiscoverBinding.inflate(it) }
}
