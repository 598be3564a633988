package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.PortfolioItemsAdapter
import app.network2.NetworkSelectionPopup
import app.portfolio.model.isMainPortfolio
import app.ui.selection.SelectionData
import app.ui.binding.BannerBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.ShadowContainer
import app.portfolio.ui.NetworkSelectionActions
import app.portfolio.ui.NetworkSelectionCallbacks
import app.portfolio.ui.NetworkSelectionConfirmActions
import app.portfolio3.PortfolioSelectionViewModel
import app.ui.binding.NetworkSelectionBinding
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import io.intercom.android.sdk.survey.ui.questiontype.numericscale.ScreenActionSupplier
import io.sentry.android.core.S_2

/**
 * The network selection sheet: the chains of a multi-chain wallet, one row each; a tap hands the row to
 * [onPortfolioSelected] and closes the sheet.
 */
class PortfolioNetworkSelectionFragment(
    items: List<PortfolioSelectionModel>,
    val onPortfolioSelected: ((Any?) -> Unit)?,
    val onSelectionEmpty: (() -> Any?)?,
    val canAddAddress: Boolean,
    val selectOnly: Boolean,
    val selectionType: PortfolioSelectionType,
) : Hilt_PortfolioNetworkSelectionFragment<NetworkSelectionBinding>() {

    /** The sheet's rows. */
    val viewModel: MutableList<PortfolioSelectionModel> = items.toMutableList()
    /** Whether the first scroll to the second row has happened (NetworkSelectionCallbacks' else kind). */
    var hasShownHint = false
    private var listAdapter: PortfolioItemsAdapter? = null

    /** The portfolio selection's view model, which deletes a network (NetworkSelectionConfirmActions). */
    val portfolioSelectionViewModel: PortfolioSelectionViewModel by lazy {
        ViewModelProvider(this, PortfolioSelectionFragment.Factory(requireActivity().application)).get(PortfolioSelectionViewModel::class.java)
    }

    /** Whether the hint on the second row was posted in this sheet (ScreenActionSupplier kind 10). */
    var isHintPopupShown = false

    /** The add-address screen (NetworkSelectionActions' else kind); the sheet closes when an address was added (S_2 kind 12). */
    @Suppress("UNCHECKED_CAST")
    val addressLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), S_2(this, 12) as ActivityResultCallback<ActivityResult>)

    /** The hint was posted (ScreenActionSupplier kind 10): it counts as the second row's hint seen. */
    fun onHintPopupShown() {
        hasShownHint = true
    }

    /** The rows' adapter, built by NetworkSelectionActions kind 1. */
    fun adapter(): PortfolioItemsAdapter =
        listAdapter ?: (NetworkSelectionActions(this, 1).invoke() as PortfolioItemsAdapter).also { listAdapter = it }

    /**
     * A row's menu (NetworkSelectionCallbacks kind 1): the popup's row asks to delete the network; the main wallet's row,
     * which is never deleted (NetworkSelectionCallbacks kind 2 falls back to it), adds an address when the sheet allows
     * it (NetworkSelectionPopup's first constructor, NetworkSelectionActions' add-address kind).
     */
    fun showItemMenu(model: PortfolioSelectionModel, anchor: View) {
        if (selectOnly) return
        if (!canAddAddress && model.isMainPortfolio()) return
        if (canAddAddress && model.isMainPortfolio()) {
            val root = layoutInflater.inflate(R.layout.popup_network_add_address, null) as ShadowContainer
            val binding = BannerBinding(root, root.findViewById(R.id.tv_network_selection_popup_add_address), 0)
            NetworkSelectionPopup(binding, anchor, NetworkSelectionActions(this, 3), SelectionData()).showAsDropDown(anchor)
            return
        }
        val root = layoutInflater.inflate(R.layout.popup_network_selection, null) as ShadowContainer
        val binding = BannerBinding(root, root.findViewById(R.id.tv_network_selection_popup_delete), 0)
        NetworkSelectionPopup(anchor, binding, NetworkSelectionConfirmActions(this, model, 0)).showAsDropDown(anchor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.ivClose.setOnClickListener { dismiss() }
        binding.rvNetworks.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNetworks.adapter = adapter()
        adapter().setItems(viewModel)
        binding.emptyView.visibility = if (viewModel.isEmpty()) View.VISIBLE else View.GONE
        portfolioSelectionViewModel.publicLoadingLiveData.observe(viewLifecycleOwner) { NetworkSelectionCallbacks(this, 3).invoke(it == true) }
        NetworkSelectionActions(this, 2).invoke()
        // The hint on the second row (ScreenActionSupplier kind 10) is tried on each layout of the list until it is posted.
        binding.rvNetworks.addOnLayoutChangeListener { list, _, _, _, _, _, _, _, _ -> ScreenActionSupplier(10, list, this).invoke() }
    }
}
