package com.fenmetix.crypto.defi.earn.pool

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.account.ClickRouter
import app.callbacks2.ActionDispatcher
import app.analytics.showDialogFragment
import app.earn.model.EarnProtocolByIdModel
import app.news.CallbackDispatcher
import app.ui.callbacks.CheckedChangeListener
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import app.defi.approve.PortfolioCallback
import app.ui.binding.EarnProtocolPoolsBinding
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import earn.EarnPoolsAdapter
import earn.EarnProtocolDetailViewModel
import home.filter.timeframe.LazyAction
import intent.IntentExtras
import net.api.ApiClient

class EarnProtocolDetailFragment :
    Hilt_EarnProtocolDetailFragment<EarnProtocolPoolsBinding>() {

    lateinit var viewModel: EarnProtocolDetailViewModel
    var adapter: EarnPoolsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(EarnProtocolDetailViewModel::class.java)
    }

    override fun onDestroyView() {
        // Done before calling super, while the binding is still expected to be set.
        // (R8 name at this site: the search view drops its keyboard)
        binding!!.searchViewEarnPool.clearSearchFocus()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so the ViewModel fields are set again from the arguments
        // each time.
        arguments?.apply {
            viewModel.protocolId = getString("PROTOCOL_ID")
            viewModel.blockchain = getString("BLOCKCHAIN")
            // On API 34 and up the arguments are read through IntentExtras.getActionDefiModel(this) as ActionPortfolioModel?; API 33 and
            // below use the untyped getParcelable with a safe cast, so a value of another type
            // becomes null instead of throwing.
            viewModel.selectedPortfolio = if (Build.VERSION.SDK_INT > 33) {
                IntentExtras.getActionDefiModel(this) as ActionPortfolioModel?
            } else {
                getParcelable<Parcelable>("ACTION_DEFI_MODEL") as? ActionPortfolioModel
            }
            viewModel.portfolioPreselection = if (Build.VERSION.SDK_INT > 33) {
                IntentExtras.getPortfolioPreselection(this) as PortfolioPreselectionModel?
            } else {
                getParcelable<Parcelable>("EXTRA_PORTFOLIO_PRESELECTION_MODEL") as? PortfolioPreselectionModel
            }
        }

        adapter = EarnPoolsAdapter(
            UserSettings.get(),
            viewModel.eventHandler
        )

        binding!!.run {
            // Shown before any data has arrived; loadingLiveData hides it later.
            poolsProgressBar.isVisible = true
            searchViewEarnPool.setup(this@EarnProtocolDetailFragment, null)
            // (the empty search-click action; the typed text filters the pools through
            // app.news.CallbackDispatcher kind 8)
            searchViewEarnPool.addSearchListener(CallbackDispatcher(this@EarnProtocolDetailFragment, 8))

            poolsRecyclerView.adapter = adapter
            toggle.setOnCheckedChangeListener(CheckedChangeListener(this@EarnProtocolDetailFragment, 7))

            poolsRefreshLayout.setOnRefreshListener {
                LazyAction(this@EarnProtocolDetailFragment, 14)()
            }
            filterButton.setOnClickListener {
                viewModel.onFilterClicked()
            }
        }

        viewModel.protocolLiveData.observe(viewLifecycleOwner) { protocol ->
            adapter?.setProtocol(protocol)
        }

        viewModel.poolsLiveData.observe(viewLifecycleOwner) { poolList ->
            adapter?.submitList(poolList)
        }

        // Any state change redraws every row, not only the items that changed in the list.
        viewModel.state.observe(viewLifecycleOwner) {
            adapter?.notifyDataSetChanged()
        }

        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            binding!!.poolsRefreshLayout.setRefreshing(isLoading)
        }

        // A pool's safety score (PoolButtonClickListener) opens its checks over the list; the panel's
        // close mark hides it again (ClickRouter kind 8).
        binding!!.safetyScoreView.findViewById<View>(com.fenmetix.crypto.R.id.iv_safety_score_close)
            .setOnClickListener(ClickRouter(binding!!.safetyScoreView, 8))
        viewModel.safetyScoreLiveData.observe(viewLifecycleOwner) { model ->
            binding!!.safetyScoreView.setupView(model)
            // placed by the tapped row, then shown once laid out (ActionDispatcher kind 7, LazyAction kind 15)
            ActionDispatcher(7, binding!!.safetyScoreView, model).invoke()
        }

        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            // isInvisible keeps the bar's layout space while it is hidden.
            binding!!.poolsProgressBar.isInvisible = !it
        }

        viewModel.depositModalLiveData.observe(viewLifecycleOwner) { pool ->
            showActionPortfolio(pool, SyviNixType.EARN_DEPOSIT)
        }

        viewModel.withdrawModalLiveData.observe(viewLifecycleOwner) { pool ->
            showActionPortfolio(pool, SyviNixType.EARN_WITHDRAW)
        }

        // No portfolio was passed in: load the earn portfolios first
        if (viewModel.selectedPortfolio == null) {
            // Set before the request starts so the refresh indicator shows while the portfolios
            // are loading.
            viewModel.mutableLoading.value = true
            ApiClient.instance.getDefiPortfolios(
                null,
                "EARN",
                PortfolioCallback(viewModel, 1)
            )
        } else viewModel.refreshProtocol()
    }

    fun showActionPortfolio(poolModel: EarnPoolModel, actionType: SyviNixType) {
        val contractAddress =
            viewModel.protocolLiveData.value?.address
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
