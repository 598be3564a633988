package app.defi.approve

// The rest of ActionPortfolioCallback: kinds 0 and 16 (the from / to coin pickers) open
// com.fenmetix.crypto.defi.select_coin.ActionPortfolioCoinActivity (createCoinSelectIntent), a screen in no file
// (its fragment's Hilt base waits in src/pending, com/fenmetix/crypto/defi/select_coin), with the host's
// app.holders.BaseActivity.getLaunchOptions (in no file). Move them back into ActionPortfolioCallback when they
// compile, then delete this file.

import app.holders.BaseActivity
import com.fenmetix.crypto.defi.select_coin.ActionPortfolioCoinActivity

class ActionPortfolioCallback {
    fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val context = fragment.requireContext()
                val portfolioId = fragment.viewModel.actionModel?.portfolioId
                val walletId = fragment.getSelectedWalletId()
                val contractAddress = fragment.viewModel.contractAddress
                val actionType = fragment.viewModel.getActionType()
                val coinSelectIntent = ActionPortfolioCoinActivity.createCoinSelectIntent(context, true, portfolioId, walletId, contractAddress, actionType, fragment.viewModel.blockchain)
                val launchOptions = (fragment.activity as? BaseActivity)?.getLaunchOptions()
                fragment.selectCoinLauncher.launch(coinSelectIntent, launchOptions)
            }
            16 -> {
                val context = fragment.requireContext()
                val portfolioId = fragment.viewModel.actionModel?.portfolioId
                val walletId = fragment.getSelectedWalletId()
                val contractAddress = fragment.viewModel.contractAddress
                val actionType = fragment.viewModel.getActionType()
                val coinSelectIntent = ActionPortfolioCoinActivity.createCoinSelectIntent(context, false, portfolioId, walletId, contractAddress, actionType, fragment.viewModel.blockchain)
                val launchOptions = (fragment.activity as? BaseActivity)?.getLaunchOptions()
                fragment.selectWalletCoinLauncher.launch(coinSelectIntent, launchOptions)
            }
        }
    }
}
