package com.fenmetix.crypto.portfolio.connection.connect_wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import app.portfolio.connection2.BaseConnectionViewModel
import app.continuation.ConnectionViewModel
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import android.app.Application
import app.data.DataSource
import app.analytics.showDialogFragment
import app.elribex.ActionPortfolioViewModel
import app.elribex.SuggestionActionListener
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.info.InfoMapper
import app.labels.CoinLabels
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import app.session.UserDataSource
import app.ui.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import com.google.gson.Gson
import loyalty.LoyaltyReferralMapper
import repository.MultiWalletRepository
import wallet.auth.AuthSignWalletRepository

/**
 * Base of the connection hub's wallet pages: TON Connect, Phantom, WalletConnect. A page sets its view model in
 * onCreate ([setVm]); once its view is made it observes its state ([observeState]) and loads ([loadData]); close()
 * (BaseHomeFragment) leaves the page as back does. [activityViewModel]: the hub's model.
 */
abstract class BaseConnectWalletFragment : Hilt_BaseConnectWalletFragment() {

    private var vm: BaseConnectionViewModel? = null

    fun getVm(): BaseConnectionViewModel = checkNotNull(vm) { "The page sets its view model in onCreate" }

    fun setVm(viewModel: BaseConnectionViewModel) {
        vm = viewModel
        // the connection the hub's pager gave the page (ConnectionPagerAdapter.createArguments)
        arguments?.let { BundleCompat.getParcelable(it, "EXTRA_KEY_CONNECTION_PORTFOLIO", ConnectionPortfolio::class.java) }
            ?.let { viewModel.connectionPortfolio = it }
        // a wallet page's view model gets the app's repositories (in place of Hilt's assignment)
        if (viewModel is ActionPortfolioViewModel) {
            // the page's connection kind (ConnectionPagerAdapter.createArguments)
            arguments?.let { BundleCompat.getParcelable(it, "EXTRA_KEY_CONNECTION_TYPE", ConnectionPortfolio.ConnectionTypes::class.java) }
                ?.let { viewModel.connectionType = it }
            val app = requireContext().applicationContext as Application
            viewModel.authRepository = AuthSignWalletRepository.instance
            viewModel.session = MultiWalletRepository(Gson(), LoyaltyReferralMapper(InfoMapper(StringProvider(app), 0)))
            viewModel.portfolioRepository = PortfolioCache(Gson(), PortfolioMapper(), DataSource(app, Gson()))
            viewModel.chainRepository = UserDataSource(app)
            viewModel.dispatcher = DispatcherProvider()
            viewModel.walletStorage = InfoMapper(StringProvider(app), 0)
            viewModel.application = app
            viewModel.connectionStore = CoinLabels(StringProvider(app))
            viewModel.packageManager = app.packageManager
        }
    }

    override val viewModel: BaseConnectionViewModel
        get() = getVm()

    fun getConnectionViewModel(): BaseConnectionViewModel = getVm()

    /** The hub's model (BaseWalletConnectDappFragment observes its deeplink events). */
    val activityViewModel: ConnectionViewModel
        get() = (requireActivity() as NewConnectionActivity).viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeState()
        loadData()
    }

    open fun loadData() {}

    /**
     * A refusal shows why (the server's `message` when its text is JSON); the portfolio linked ends the hub and hands
     * it ("extra_key_portfolio_id", "extra_key_portfolio") to whoever opened it. A wallet page's first link suggests a
     * sign-in flow: accepted, the page goes on ([onSuggestionAccepted]); cancelled, the hub ends with the portfolio.
     * The flow's outcome shows as a toast.
     */
    open fun observeState() {
        viewModel.errorState.observe(viewLifecycleOwner) { event ->
            if (!event.handled.getAndSet(true)) ToastUtils.showToast(baseActivity,
                (event.content as String?)?.let { ToastUtils.getServerErrorText(baseActivity, it) } ?: getString(R.string.something_went_wrong))
        }
        viewModel.errorEvent.observe(viewLifecycleOwner) { portfolio ->
            if (portfolio != null) {
                requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("extra_key_portfolio_id", portfolio.identifier)
                    .putExtra("extra_key_portfolio", portfolio))
                requireActivity().finish()
            }
        }
        (viewModel as? ActionPortfolioViewModel)?.let { wallet ->
            wallet.successState.observe(viewLifecycleOwner) { prompt ->
                ConfirmationDialogFragment(prompt.title, prompt.subtitle, getString(R.string.action_cancel), prompt.action,
                    onConfirmClick = SuggestionActionListener(prompt, ::onSuggestionAccepted, 1),
                    onCancelClick = SuggestionActionListener(prompt, wallet::clearPortfolio, 0)
                ).showDialogFragment(childFragmentManager)
            }
            wallet.connectedState.observe(viewLifecycleOwner) { label -> label?.let { ToastUtils.showToast(baseActivity, it) } }
        }
    }

    /** The sign-in suggestion accepted: the wallet page's next step (the TON page sends its proof). */
    open fun onSuggestionAccepted() {
        (viewModel as ActionPortfolioViewModel).releaseResources()
    }
}
