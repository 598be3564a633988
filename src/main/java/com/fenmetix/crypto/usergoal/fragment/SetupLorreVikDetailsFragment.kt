/*
 * Drives a setup sheet for one selected item, in which the user sets up to three exit price rows,
 * fills them automatically, checks the totals and saves. The constructor arguments are copied into
 * a fragment-scoped view model, and most screen updates then come from that view model's LiveData
 * observers. Rows are ExitPriceItemView instances in inputContainer, each wired to the view
 * model's shared listeners. Adding, editing or autofilling rows updates percentTotal or sets
 * refreshState, and each refreshState update recomputes whether Save is enabled from isValidSum.
 */
package com.fenmetix.crypto.usergoal.fragment

import app.ui.binding.VelbeRioBinding
import app.exitprice.ExitPriceItemView
import extensions.gone
import app.analytics.onClick
import app.analytics.showDialogFragment
import extensions.textColor
import extensions.visible
import events.AppEvents
import app.ui.ToastUtils
import usergoal2.LorreVikViewModel2 as LorreVikViewModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.usergoal.model.ExitPriceModel
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import android.os.Bundle
import android.view.View
import android.widget.ImageView

class SetupLorreVikDetailsFragment(
    private val lorreVik: LorreVikItemModel? = null,
    private var enabled: Boolean = false,
    private val source: String = "",
    private val callback: ((lorreVik: LorreVikItemModel?) -> Unit?)? = null
) : Hilt_SetupLorreVikDetailsFragment<VelbeRioBinding>(VelbeRioBinding::inflate) {

    /**
     * Scoped to this fragment through viewModels(), so every row view and observer here shares the
     * same instance.
     */
    val viewModel: LorreVikViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These are set before any observer is registered, because the percent and
        // selectedItemLive observers read selectedItem.
        viewModel.searchQuery = source
        viewModel.selectedItem = lorreVik

        binding!!.apply {
            tvSetupDetailsAddExitTarget.onClick {
                // With no value yet the list falls back to a new empty list.
                val list = viewModel.percentTotal.value ?: arrayListOf()
                // Exactly three rows is the limit here, and a fourth add shows the premium sheet
                // instead.
                if (list.size == 3) {
                    showPremiumNeededSheet()
                } else {
                    // The new row copies every value of the last row but gets a fresh random id so
                    // ids stay distinct, and focus moves to its price field.
                    val newItem = list.last().copy(id = java.util.UUID.randomUUID().toString()).apply {
                        focusPrice = true
                        focusPercent = false
                    }
                    list.add(newItem)
                    // The view is appended before percentTotal is set, which raises the child
                    // count that the percentTotal observer compares with the list size.
                    addExitPriceRow(newItem)
                    viewModel.recalculateTotals(list)
                    viewModel.percentTotal.value = list
                }
            }

            btnVelbeRioSave.onClick {
                val priceModels = viewModel.priceModels
                // all() is true for an empty list, so an empty model list also reaches
                // createLorreVik, and any target of 0.0 or below blocks the save with a toast.
                if (priceModels.all { model -> model.target > 0.0 }) {
                    viewModel.createLorreVik(binding, callback)
                } else {
                    ToastUtils.showToast(requireContext(), getString(R.string.setup_exit_target_prices_can_not_zero), false, null, requireActivity().currentFocus)
                }
            }

            btnVelbeRioAutofill.onClick {
                viewModel.autoFillPriceModels()
                viewModel.recalculateTotals(viewModel.priceModels)
                // Republishing the list makes the percentTotal observer refresh the button state
                // after the autofill.
                viewModel.percentTotal.value = viewModel.priceModels
            }
        }

        viewModel.apply {
            // Reformats percents according to how many exit prices the selected item already has:
            // none uses the false flag, one to three use the true flag, and four or more instead
            // parse each existing percentFormatted back into percent. For example "25%" gives
            // 25.0, and text that is not a number gives 0.0.
            percent.observe(viewLifecycleOwner) {
                val selectedItem = selectedItem ?: return@observe
                val models = priceModels ?: return@observe
                when {
                    selectedItem.exitPrices.isEmpty() -> {
                        models.forEach {
                            it.percentFormatted = selectedItem.getPercentFormatted(
                                    it.percentFormattedForSetup.replace("%", "").toDoubleOrNull() ?: 0.0,
                                    selectedItem.coin?.symbol ?: "", selectedItem.count, false)
                        }
                    }
                    selectedItem.exitPrices.size < 4 -> models.forEach {
                        it.percentFormatted = selectedItem.getPercentFormatted(
                                it.percentFormattedForSetup.replace("%", "").toDoubleOrNull() ?: 0.0,
                                selectedItem.coin?.symbol ?: "", selectedItem.count, true)
                    }
                    else -> selectedItem.exitPrices.forEach {
                        it.percent = it.percentFormatted?.replace("%", "")?.toDoubleOrNull() ?: 0.0
                    }
                }
            }
            percentTotal.observe(viewLifecycleOwner) {
                val container = binding?.inputContainer ?: return@observe
                // Only the last model gets a view for each update, so one emission adds at most
                // one row even when several are missing.
                if (container.childCount < it.size) {
                    addExitPriceRow(it.last())
                    viewModel.percentSummary.value = it.map { model -> model.percentFormatted!! }
                }

                // This is set on every update, row added or not, so the Save state is always
                // rechecked.
                viewModel.refreshState.value = true
            }

            targetChange.observe(viewLifecycleOwner) {
                viewModel.updateFormattedValues(it)
            }

            priceChange.observe(viewLifecycleOwner) {
                viewModel.updatePercentFormattedValues(it)
            }
            // A row edited (ExitPriceInputLambda, which worked the totals out): the sheet's state follows.
            itemChanged.observe(viewLifecycleOwner) { viewModel.refreshState.value = true }

            coinValue.observe(viewLifecycleOwner) {
                binding?.titleSetupLorreVikDetails?.text = it
            }
            percentSummary.observe(viewLifecycleOwner) {
                binding?.tvSetupDetailsPercentSum?.text = it.joinToString()
            }
            priceSummary.observe(viewLifecycleOwner) {
                binding?.tvSetupDetailsValueSum?.text = it
            }
            saving.observe(viewLifecycleOwner) {
                binding?.titleSetupButton?.text = it
            }
            refreshState.observe(viewLifecycleOwner) {
                val isValid = viewModel.isValidSum()
                binding?.btnVelbeRioSave?.isEnabled = isValid
                // Autofill is offered only when there are at least two price models.
                binding?.btnVelbeRioAutofill?.isVisible = viewModel.priceModels.size > 1
            }
            profitLoss.observe(viewLifecycleOwner) {
                binding?.btnVelbeRioAutofill?.isVisible = viewModel.priceModels.size > 1
                // A missing summary counts as not all "(100%)", so the container shows. For
                // example ["(100%)"] hides it and ["(50%)","(50%)"] shows it.
                val show = viewModel.percentSummary.value?.all { percent -> percent == "(100%)" } != true

                binding?.expiredContainer?.isVisible = show
                binding?.tvAmountBestResult?.text = it.getProfitFormatted()
                // A negative profit difference (a loss) is coloured red and anything else green.
                if (it.getProfitDiffAmount() < 0.0) {
                    binding?.tvAmountBestResult?.textColor(R.color.red)
                } else {
                    binding?.tvAmountBestResult?.textColor(R.color.green)
                }
            }

            loading.observe(viewLifecycleOwner) {
                // The first part of the pair turns the loader on or off, and the second part is
                // passed to it together with the dialog's root view.
                if (it.first) {
                    loading(it.second, requireDialog().window?.decorView?.rootView)
                } else {
                    hideLoading()
                }
            }

            error.observe(viewLifecycleOwner) {
                // Hiding the loader first stops it from staying on screen behind the error toast.
                hideLoading()
                showErrorToast(it)
            }

            selectedItemLive.observe(viewLifecycleOwner) {
                when {
                    // Chips are hidden when there is no selected item or it has no exit prices,
                    // and otherwise the three chip layouts are added.
                    viewModel.selectedItem == null -> {
                        binding?.containerSetupDetailsChip?.gone()
                    }
                    viewModel.selectedItem!!.exitPrices.isEmpty() -> {
                        binding?.containerSetupDetailsChip?.gone()
                    }
                    else -> {
                        binding?.containerSetupDetailsChip?.visible()
                        addChipView(R.layout.item_setup_details_chip_risk, viewModel.selectedItem)
                        addChipView(R.layout.item_setup_details_chip_max, viewModel.selectedItem)
                        addChipView(R.layout.item_setup_details_chip_loss, viewModel.selectedItem)
                    }
                }
            }

            AppEvents.priceListener.observe(viewLifecycleOwner) {
                // Every row is removed and a divider image is left as the only child, so later
                // childCount comparisons begin from one.
                binding?.inputContainer?.removeAllViews()
                binding?.inputContainer?.addView(ImageView(requireContext()).apply {
                    setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_trade_divider))
                })
            }
        }

        // Runs last, once the selected item is set and every observer is registered.
        viewModel.setPriceListener(viewModel.selectedItem)
    }

    /**
     * The profit hint is posted only when percent is exactly false, not null. With no selected
     * item it falls back to an empty symbol and a zero amount.
     */
    private val showPopupHintListener = { _: com.fenmetix.crypto.usergoal.custom_view.ExitPriceInputView ->
        val symbol = viewModel.selectedItem?.coin?.symbol.orEmpty()
        val amount = viewModel.selectedItem?.count ?: 0.0
        if (viewModel.percent.value == false) {
            viewModel.profit.value = Pair(true, Pair(symbol, amount))
        }
    }

    /**
     * Both arguments are ignored, and every use opens the premium sheet.
     */
    private val moreListener = { _: View, _: ExitPriceModel ->
        showPremiumNeededSheet()
    }

    /**
     * Typed input and focus loss go to the view model's shared listeners, while the hint and more
     * actions stay in this fragment. Views are appended at the end, so they keep list order.
     */
    private fun addExitPriceRow(model: ExitPriceModel) {
        val view = ExitPriceItemView(requireContext()).apply {
            setItem(model)
            inputPriceSet = viewModel.stateListener
            moreListener = this@SetupLorreVikDetailsFragment.moreListener
            showPopupHint = this@SetupLorreVikDetailsFragment.showPopupHintListener
            unfocusedListener = viewModel.unfocusedListener
        }

        binding!!.inputContainer.addView(view)
    }

    private fun showPremiumNeededSheet() {
        // The keyboard is hidden first, then the sheet is shown through childFragmentManager so it
        // belongs to this fragment.
        ToastUtils.hideKeyboard(requireContext(), requireActivity().currentFocus)
        val sheet = PremiumNeededBottomSheetFragment()
        sheet.showDialogFragment(childFragmentManager)
    }
}
