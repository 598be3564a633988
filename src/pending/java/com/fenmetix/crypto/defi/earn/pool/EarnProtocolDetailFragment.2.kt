package com.fenmetix.crypto.defi.earn.pool

// The rest of EarnProtocolDetailFragment: the deposit / withdraw sheet (ActionPortfolioFragment, the
// DeFi action flow over WalletConnect, not in the build). The earn-portfolio load when the screen is
// opened without one is back in EarnProtocolDetailFragment (defi_wallet s28).
// Move these lines back into EarnProtocolDetailFragment when they compile, then delete this file.

import android.os.Bundle
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import extensions.showDialogFragment
import app.earn.model.EarnProtocolByIdModel

class EarnProtocolDetailFragment {
    // in onViewCreated, after the loading observers:
    fun onViewCreatedRest() {
        viewModel.depositModalLiveData.observe(viewLifecycleOwner) { pool ->
            showActionPortfolio(pool, SyviNixType.DEPOSIT)
        }

        viewModel.withdrawModalLiveData.observe(viewLifecycleOwner) { pool ->
            showActionPortfolio(pool, SyviNixType.WITHDRAW)
        }
    }

    fun showActionPortfolio(poolModel: EarnPoolModel, actionType: SyviNixType) {
        val contractAddress =
            (viewModel.protocolLiveData.value as EarnProtocolByIdModel?)?.address
        // Blockchain comes from the pool, not from this fragment's BLOCKCHAIN argument.
        val blockchain = poolModel.blockchain
        val selectedPortfolio = viewModel.selectedPortfolio
        val portfolioPreselection = viewModel.portfolioPreselection
        val protocolId = viewModel.protocolId

        val actionPortfolioFragment = ActionPortfolioFragment()
        val bundle = Bundle()
        bundle.putString("CONTRACT_ADDRESS", contractAddress)
        bundle.putString("BLOCKCHAIN", blockchain)
        // Same keys this fragment reads, so the portfolio and preselection pass through unchanged;
        // either may be null.
        bundle.putParcelable("ACTION_DEFI_MODEL", selectedPortfolio)
        bundle.putParcelable("DEFI_ACTION_TYPE", actionType)
        bundle.putParcelable("POOL_MODEL", poolModel)
        bundle.putParcelable("EXTRA_PORTFOLIO_PRESELECTION_MODEL", portfolioPreselection)
        bundle.putString("EARN_PROTOCOL_ID", protocolId)
        actionPortfolioFragment.arguments = bundle

        // Uses the child manager so the dialog belongs to this fragment.
        actionPortfolioFragment.showDialogFragment(childFragmentManager)
    }
}
