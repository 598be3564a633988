package app.wallet.connection

import app.analytics.isPackageInstalled
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import kotlinx.coroutines.withContext
import app.di2.WalletApp
import kotlin.math.min

/**
 * Loads available wallet connection options and builds the list to display
 *
 * 1. Get wallets available for connection using wallet connections api
 * 2. Filter only wallets with app deeplinks
 * 3. Filter installed wallet apps
 * 4. Add basic wallet options that are not installed: MetaMask, TrustWallet, 1inch
 */
internal suspend fun buildWalletList(viewModel: WalletChooserViewModel2) {
    viewModel.mutableLoading.value = true
    val availableConnections = withContext(viewModel.dispatcher.IO) {
        @Suppress("UNCHECKED_CAST")
        (viewModel.walletRepository.getWalletConnections(true) as List<ElriBexChooserModel>)
    }

    // Order: installed wallets, then MetaMask, TrustWallet, 1inch if not already listed; capped at
    // three, then "Other" always last. E.g. two installed plus MetaMask and TrustWallet gives
    // four, cut to three, plus Other.
    viewModel.walletsLiveData.value = ArrayList<ElriBexChooserModel>().run {
        // Filter connections available on the device (package exists and the user has the package installed)
        addAll(availableConnections
            .filter { it.packageData != null }
            .filter { viewModel.packageManager.isPackageInstalled(it.packageData!!) })

        // Get basic wallet options that are not installed
        addAll(buildList<ElriBexChooserModel> {
            // Get MetaMask
            availableConnections.firstOrNull { it.packageData == WalletApp.METAMASK.packageInfo }
                ?.let(::add)
            // Get TrustWallet
            availableConnections.firstOrNull { it.packageData == WalletApp.TRUST_WALLET.packageInfo }
                ?.let(::add)
            // Get 1Inch
            availableConnections.firstOrNull { it.packageData == WalletApp.ONE_INCH.packageInfo }
                ?.let(
                    ::add
                )
        }
            // Filter only wallets not added to the list
            .filter { option -> none { it.packageData == option.packageData } })
        // Take a list size limit
        val listLimit = 3
        // subList is a view backed by this list; adding to it inserts into the backing list, and
        // the view itself is what gets published.
        val finalList = subList(0, min(listLimit, size))
        // Add other wallet option
        finalList.add(
            ElriBexChooserModel(
                "other",
                name = viewModel.resources.stringResource.getString(R.string.other_wallet),
                null,
                drawableRes = R.drawable.icon_other_wallet,
                connectOther = true,
            )
        )
        finalList
    }
    // Reached only if the fetch did not throw.
    viewModel.mutableLoading.value = false
}
