package com.fenmetix.crypto.portfolio.edit.parent

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.ClickRouter
import app.callback.UiActionHandler
import com.fenmetix.crypto.R
import databinding.FragmentEditParentPortfolioBinding
import editparent.EditParentResultCallback
import editparent.EditParentSubsCallback
import editparent.EditParentViewModel
import portfolio.edit.EditPortfolioRequestDTO

/**
 * A parent portfolio's edit form. It shows the parent's worth, address and hidden coins, and lists its sub-portfolios
 * (EditParentSubsCallback 0); a tapped one opens in the edit screen ([editPortfolioLauncher]), and what comes back (an
 * edit, a removal) updates the list (EditParentResultCallback 1). Save keeps the parent as it is (its name is not
 * edited here). Add address opens the parent's connection.
 */
class EditParentPortfolioFragment :
    Hilt_EditParentPortfolioFragment<FragmentEditParentPortfolioBinding, EditParentViewModel>() {

    /** The sub-portfolios' rows (LazyAction kind 13). */
    @Suppress("UNCHECKED_CAST")
    val adapter = lazy(home.filter.timeframe.LazyAction(this, 13)) as Lazy<EditParentSubsAdapter>

    /** A sub-portfolio opened for editing; its result goes to EditParentResultCallback kind 1. */
    var editPortfolioLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditParentResultCallback(1, this))

    /** An address added to the parent (UiActionHandler kind 6); its result reloads the parent (kind 0). */
    var launcher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditParentResultCallback(0, this))

    val parentViewModel get() = viewModel as EditParentViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvEditParentSubs.layoutManager = LinearLayoutManager(requireContext())
        binding.rvEditParentSubs.adapter = adapter.value
        view.findViewById<View>(R.id.btn_edit_parent_add_address).setOnClickListener(ClickRouter(this, 6))
    }

    override fun onPreSetup() {
        val portfolio = viewModel.portfolio
        viewModel.submitEditRequest(EditPortfolioRequestDTO(portfolio.id, portfolio.name, null, null, null))
    }

    override fun onPostSetup() {
        val portfolio = viewModel.portfolio
        val sign = viewModel.currencySettings.getCurrencySign(null).orEmpty()
        val worth = portfolio.price[viewModel.currencySettings.currencySymbol] ?: portfolio.price["USD"] ?: 0.0
        binding.epivEditParentAssetsValue.setInputText(sign + numberformat.formatAmount(worth))
        binding.epivEditParentAddress.isVisible = portfolio.formattedWalletAddress != null
        binding.epivEditParentAddress.setInputText(portfolio.formattedWalletAddress)
        binding.epivEditParentHidden.setInputText(portfolio.hiddenCoinCount.toString())
        // The APY row belongs to earning portfolios, which the parent model does not mark: it stays hidden.
        binding.tvEditParentApy.isVisible = false
        binding.scEditParentApy.isVisible = false
        binding.tvEditParentSubsCount.text = (portfolio.subPortfolios?.size ?: 0).toString()
        // Adding an address goes through the parent's connection; a parent without one has no add-address button.
        view?.findViewById<View>(R.id.btn_edit_parent_add_address)?.isVisible = portfolio.connectionModel?.id != null
        parentViewModel.buildSubPortfolioItems()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        parentViewModel.subPortfolioModels.observe(viewLifecycleOwner) { EditParentSubsCallback(0, this).invoke(it) }
        parentViewModel.onAddNewAddressClicked.observe(viewLifecycleOwner) { UiActionHandler(6, this, viewModel).invoke(it) }
    }
}
