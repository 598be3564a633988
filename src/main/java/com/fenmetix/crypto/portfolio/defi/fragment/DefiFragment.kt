/*
 * Hosts a DeFi item list in a dialog-themed fragment. onCreate builds DefiViewModel through a
 * hand-written factory and registers an activity-result launcher whose callback is
 * DeFiItemListener. onViewCreated copies the fragment arguments into the view model, attaches the
 * adapter and forwards the currency stream plus five view-model streams to DefiFragmentCallback
 * kinds 0 to 5. Loading happens here only when the bind-initial-data argument is set. onCancel
 * rereads the arguments, flags needsLoad if the portfolio id changed and reloads. onResult, while
 * detached, sets that argument so the next view creation loads.
 */
package com.fenmetix.crypto.portfolio.defi.fragment

import portfolio.defi.adapters.DeFiItemAdapter as BalanceAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dispatch7.DefiDtoMapper
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.core.Dependency
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import app.ui.binding.FragmentProtocolsBinding as FragmentDefiBinding
import defi.DefiTotalCalculator
import defi.totalvalue.DeFiItemListener
import defi.totalvalue.DefiFragmentCallback
import syvinix.SyviNixViewModel as DefiViewModel

// (@AndroidEntryPoint: its Hilt base is written by hand)
class DefiFragment : Hilt_DefiFragment<FragmentDefiBinding>() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: DefiViewModel
    lateinit var activityLauncher: ActivityResultLauncher<Intent>
    /**
     * Set to true by the first item list that arrives and never reset in this class.
     */
    var initialDataBound = false

    val assetsAdapter = lazy {
        // Created lazily on first access of value. It uses the same listener type that serves as
        // the activity-result callback.
        BalanceAdapter(DeFiItemListener(this))
    }

    fun onResult(result: Any?) {
        // The result value is ignored. When detached, the flag makes the next readArguments set
        // firstLoad, so onViewCreated loads. If arguments are null, nothing is stored.
        if (!isAdded) {
            arguments?.putBoolean("extra_key_bind_initial_data", true)
        }
    }

    fun onCancel() {
        if (isAdded) {
            val previousPortfolioId = arguments?.getString("extra_key_portfolio_id")
            val currentPortfolioId = viewModel.selectedProtocolId
            // Because && binds tighter than ||, this is true when the ids differ. For example,
            // current "p1" with previous "p2" gives true, while both "p1" or both null give false.
            // The null-versus-non-null clause is already covered by the inequality.
            viewModel.needsLoad =
                currentPortfolioId == null && previousPortfolioId != null || currentPortfolioId != previousPortfolioId
            // Runs after the comparison because readArguments overwrites selectedProtocolId with
            // the argument value being compared.
            readArguments()
            viewModel.loadItems()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A custom factory is needed because DefiViewModel takes constructor arguments. The
        // provider is scoped to this fragment, so create runs only when no instance is stored. It
        // ignores modelClass and casts.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // the injector: the DeFi repository, the rows' mapper with the user's currency
                val strings = StringProvider(requireContext().applicationContext)
                // The string provider gets the application context, which outlives this fragment.
                return DefiViewModel(DefiTotalCalculator(Gson(), Dependency()), DispatcherProvider(),
                    DefiDtoMapper(strings, UserSettings.get()), UserSettings.get(), strings) as T
            }
        })[DefiViewModel::class.java]
        // Registration must happen before the fragment reaches STARTED, which is why it is done in
        // onCreate.
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), DeFiItemListener(this)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before the load check below, because firstLoad comes from them.
        readArguments()
        binding!!.recyclerView.adapter = assetsAdapter.value
        UserSettings.getCurrencyLiveData().observe(viewLifecycleOwner, { currency ->
            //notify all adapter to rebind those holders
            DefiFragmentCallback(this, 0).invoke(currency)
        })
        viewModel.items.observe(viewLifecycleOwner, { currentInsight ->
            initialDataBound = true
            DefiFragmentCallback(this, 1).invoke(currentInsight)
        })
        viewModel.loading.observe(viewLifecycleOwner, { isLoading ->
            DefiFragmentCallback(this, 2).invoke(isLoading)
        })
        viewModel.errorMessage.observe(viewLifecycleOwner, { error ->
            DefiFragmentCallback(this, 3).invoke(error)
        })
        viewModel.protocolClick.observe(viewLifecycleOwner, { tvc ->
            DefiFragmentCallback(this, 4).invoke(tvc)
        })
        viewModel.error.observe(viewLifecycleOwner, { source ->
            DefiFragmentCallback(this, 5).invoke(source)
        })
        // firstLoad defaults to false, so without the bind-initial-data argument nothing loads
        // here and the first load waits for onCancel.
        if (viewModel.firstLoad) {
            viewModel.loadItems()
        }
    }

    override fun getThemeResId(): Int = R.style.AppTheme_DialogSlideAnimation

    fun readArguments() {
        viewModel.selectedProtocolId = arguments?.getString("extra_key_portfolio_id")
        viewModel.protocolId = arguments?.getString("extra_key_shared_token")
        // With null arguments the Elvis operator makes this false.
        viewModel.firstLoad =
            arguments?.getBoolean("extra_key_bind_initial_data", false) ?: false
        // Null arguments or a missing key fall back to MY_PORTFOLIOS; below API 34 a value of
        // another type does too.
        viewModel.selectionType = arguments?.let {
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
