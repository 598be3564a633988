package com.fenmetix.crypto.portfolio.defi.fragment

import adapter.BalanceAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import base.PortfolioListCallback
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentDefiBinding
import events.EventObserver
import viewmodel.DefiViewModel

@AndroidEntryPoint
class DefiFragment :
    BaseFullScreenDialogFragment<FragmentDefiBinding>(FragmentDefiBinding::inflate),
    PortfolioListCallback {

    lateinit var viewModel: DefiViewModel
    lateinit var activityLauncher: ActivityResultLauncher<Intent>
    private var initialDataBound = false

    private val assetsAdapter = lazy {
        BalanceAdapter(
            onClickListener = { yieldModel ->
            }
        )
    }

    override fun onResult(result: Any?) {
        // While detached, only a flag is stored. The next readArguments() turns it into
        // isInitialBindRequired, so onViewCreated runs initialBind().
        if (!isAdded) {
            arguments?.putBoolean("extra_key_bind_initial_data", true)
        }
    }

    override fun onCancel() {
        if (isAdded) {
            val previousPortfolioId = arguments?.getString("extra_key_portfolio_id")
            // This must be read before readArguments(), which overwrites viewModel.portfolioId
            // with the argument value.
            val currentPortfolioId = viewModel.portfolioId
            // True whenever the current id differs from the argument id, including when one of
            // them is null.
            viewModel.isSourceShouldBeUpdated =
                currentPortfolioId == null && previousPortfolioId != null || currentPortfolioId != previousPortfolioId
            readArguments()
            viewModel.initialBind()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model outlives view recreation but not the
        // fragment.
        viewModel = ViewModelProvider(this)[DefiViewModel::class.java]
        // Result launchers must be registered before the fragment is started, so this happens in
        // onCreate.
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        binding.rv.adapter = assetsAdapter.value
        // A currency change rebinds every visible row so amounts are redrawn in the new currency.
        UserSettings.getCurrencyLiveData().observe(viewLifecycleOwner, { currency ->
            //notify all adapter to rebind those holders
            assetsAdapter.value.notifyDataSetChanged()
        })
        viewModel.insightsLiveData.observe(viewLifecycleOwner, { currentInsight ->
            initialDataBound = true
            // A null insight passes null items to the adapter.
            assetsAdapter.value.items = currentInsight?.allProtocolTypes
        })
        viewModel.progressLiveData.observe(viewLifecycleOwner, { isLoading ->
        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, EventObserver { error ->
        })
        viewModel.liveJsonTcvViaKeyDatesAndPortfolio.observe(viewLifecycleOwner, { tvc ->
        })
        viewModel.getPortfolioResponseLiveData.observe(viewLifecycleOwner, { source ->
        })
        // Data is bound here only when the arguments asked for it.
        if (viewModel.isInitialBindRequired) {
            viewModel.initialBind()
        }
    }

    override fun getThemeResId(): Int = R.style.AppTheme_DialogSlideAnimation

    fun readArguments() {
        viewModel.portfolioId = arguments?.getString("extra_key_portfolio_id")
        viewModel.yieldId = arguments?.getString("extra_key_shared_token")
        viewModel.isInitialBindRequired =
            arguments?.getBoolean("extra_key_bind_initial_data", false) ?: false
        // Falls back to MY_PORTFOLIOS when there are no arguments or no PortfolioSelectionType
        // under the key.
        viewModel.currentSelectionType = arguments?.let {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    "extra_key_portfolio_selection_type",
                    PortfolioSelectionType::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("extra_key_portfolio_selection_type") as? PortfolioSelectionType
            }
        } ?: PortfolioSelectionType.MY_PORTFOLIOS
    }
}
