package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.holders.ContextHolder
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.home.actions.PortfolioApi
import app.home.actions.PortfolioViewModel
import app.labels.OverviewMapper
import app.media.ImagePicker
import com.fenmetix.crypto.models.UserSettings
import com.google.gson.Gson
import viewmodel.NftCollectionDetailsViewModel

/**
 * Makes the view models that take the app's context (nft.NFTCollectionDetailsFragment: `new
 * ViewModelFactory(new ContextHolder(context), 2)`). Kind 2 is the NFT collection page's, kind 3 the markets
 * home header's (home.main.HomeFragment).
 */
class ViewModelFactory(private val holder: ContextHolder, private val kind: Int) : ViewModelProvider.Factory {
    /** The wallet explorer's chain sheet (WalletExplorerSelectionFragment): kind 4. */
    constructor(resources: app.holders.StringProvider) : this(ContextHolder(resources.context), 4)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
        2 -> NftCollectionDetailsViewModel(holder.context.applicationContext) as T
        3 -> PortfolioViewModel(
            PortfolioApi(Gson()), DispatcherProvider(), OverviewMapper(UserSettings.get(), 0),
            ImagePicker(UserSettings.get(), StringProvider(holder.context.applicationContext)),
        ) as T
        4 -> com.walletconnect.WalletExplorerSelectionViewModel(app.holders.StringProvider(holder.context)) as T
        else -> throw IllegalArgumentException("No view model of kind $kind")
    }
}
