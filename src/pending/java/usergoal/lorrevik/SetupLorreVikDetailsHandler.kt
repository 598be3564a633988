/*
 * Carries out the events of the SetupLorreVikDetailsFragment screen and applies view-model results
 * to its views. One handler class does this: its action code picks the branch, and its untyped
 * argument is cast to whatever that branch expects. Most branches write through fragment.binding
 * viewed as VelbeRioBinding. Several branches share fragment.viewModel.priceItems, the list of
 * exit prices that adding, autofill and row rendering read or replace. Before items are added,
 * BillingManager decides whether a premium limit applies, and when it does a Unit is posted to
 * mutableLongConfirmation instead. Action 9 chains to action 10 by giving the autofill dialog a
 * new handler as its callback.
 */
package usergoal.lorrevik

import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import app.analytics.DefiViewModel
import app.analytics.getFragmentDpToPixels
import app.analytics.setOnClickAction
import app.analytics.showDialogFragment
import app.analytics.showView
import app.billing.BillingManager
import app.velberio.VelbeRioColumnModel
import app.exitprice.ExitPriceItemView
import app.util.CommonUtils.isSimpleClassNameOf
import app.image.ImageLoader
import app.ui.binding.VelbeRioBinding
import app.util.ToastUtils
import com.fenmetix.crypto.usergoal.custom_view.ExitPriceInputView
import com.fenmetix.crypto.usergoal.fragment.PremiumNeededBottomSheetFragment
import com.fenmetix.crypto.usergoal.fragment.SetupLorreVikAutofillFragment
import com.fenmetix.crypto.usergoal.fragment.SetupLorreVikDetailsFragment
import com.fenmetix.crypto.usergoal.model.ExitPriceModel
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Each instance is bound to one fragment and one action code fixed at construction; any code above
 * 17 falls to the last branch.
 */
class SetupLorreVikDetailsHandler(
    private val fragment: SetupLorreVikDetailsFragment,
    private val action: Int
) : Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        when (action) {
            0 -> {
                // Shows the overlay and the included layout, and makes a tap on the overlay hide
                // both again and clear focus from newPriceInput.
                val newPriceInput = it as ExitPriceInputView
                with(fragment.binding as VelbeRioBinding) {
                    viewVelbeRioInvisible.showView()
                    includedLayout.root.showView()
                    viewVelbeRioInvisible.setOnClickAction {
                        // Tapping the overlay leaves the price input editing state
                        viewVelbeRioInvisible.isVisible = false
                        includedLayout.root.isVisible = false
                        newPriceInput.clearFocus()
                    }
                }
            }
            1 -> {
                val removedIndex = it as Int
                with(fragment.binding as VelbeRioBinding) {
                    // Removes by position, so removedIndex must still match the row order in
                    // rvVelbeRioPriceInputs.
                    rvVelbeRioPriceInputs.removeViewAt(removedIndex)
                }
            }

            2 -> {
                val model = it as VelbeRioColumnModel
                with(fragment.binding as VelbeRioBinding) {
                    columnFirst.setValues(model)
                }
            }

            3 -> {
                val model = it as VelbeRioColumnModel
                with(fragment.binding as VelbeRioBinding) {
                    columnSecond.setValues(model)
                }
            }

            // Besides filling the third column, sets the profit label, which is visible only when
            // model.showProfit is true.
            4 -> {
                val model = it as VelbeRioColumnModel
                with(fragment.binding as VelbeRioBinding) {
                    tvVelbeRioColumnProfit.setProfit(model.profit, model.profitText)
                    tvVelbeRioColumnProfit.isVisible = model.showProfit
                    columnThird.setValues(model)
                }
            }

            5 -> {
                val errorText = it as String?
                val isErrorShown = errorText != null
                with(fragment.binding as VelbeRioBinding) {
                    val wasErrorShown = tvVelbeRioError.isVisible
                    // Visibility is written only when it changes, but the text is set every time;
                    // errorText is passed to ToastUtils.getErrorMessage as is, null included.
                    if (wasErrorShown != isErrorShown) {
                        tvVelbeRioError.isVisible = isErrorShown
                    }
                    tvVelbeRioError.text = ToastUtils.getErrorMessage(fragment.requireContext(), errorText)
                }
            }

            6 -> {
                val item = it as LorreVikItemModel?
                fragment.dismiss()
                // The callback is invoked after dismiss() has already been called.
                fragment.callback?.invoke(item!!)
            }

            7 -> {
                val viewModel = fragment.viewModel
                val priceItems = viewModel.priceItems
                // Without premium only two exit prices can be added
                if (priceItems.size == 2 && BillingManager.isPremiumRequired()) {
                    // When the limit applies, the confirmation event is posted and no item is
                    // added.
                    viewModel.mutableLongConfirmation.value = Unit
                    return
                }
                // A fresh UUID gives each new exit price its own id.
                val id = UUID.randomUUID().toString()
                // With no selected item, the coin count is 0.0, the amount text stays null and the
                // price text is empty.
                val coinCount = viewModel.selectedItem?.count ?: 0.0
                val currencySign = viewModel.userSettings.getCurrencySign(null)
                var amountFormatted: String? = null
                val coin = viewModel.selectedItem?.coin
                if (coin != null) {
                    val symbol = coin.symbol
                    val count = viewModel.selectedItem?.count ?: 0.0
                    amountFormatted = viewModel.formatter.formatCoinAmount(symbol, count, 0.0)
                }
                val priceFormatted = viewModel.selectedItem?.priceFormatted ?: ""
                val priceModel = ExitPriceModel(
                    id = id,
                    percentText = null,
                    percent = 0.0,
                    priceFormatted = priceFormatted,
                    percentFormatted = null,
                    coinAmountFormatted = amountFormatted,
                    targetFormatted = null,
                    price = 0.0,
                    target = 0.0,
                    currencySign = currencySign,
                    coinCount = coinCount,
                    isNew = true
                )
                // The model goes into priceItems before newExitPrice is posted, so the list
                // already holds it when the event fires.
                priceItems.add(priceModel)
                viewModel.newExitPrice.value = priceModel
            }
            8 -> {
                // While fragment.enabled is true, the premium sheet is shown instead of saving;
                // action 15 sets it to false, after which this branch saves.
                if (fragment.enabled) {
                    fragment.showPremiumNeededSheet()
                } else {
                    val viewModel = fragment.viewModel
                    // saveLorreVik runs in the view model's scope on its main dispatcher, with
                    // viewModel.exceptionHandler added to the coroutine context.
                    viewModel.viewModelScope.launch(viewModel.exceptionHandler + viewModel.dispatchers.main) {
                        viewModel.saveLorreVik()
                    }
                }
            }
            9 -> {
                ToastUtils.hideKeyboard(fragment.requireContext(), fragment.requireActivity().currentFocus)
                // The new handler with action 10 becomes the autofill dialog's callback, so that
                // dialog's Boolean choice comes back to branch 10 for this same fragment.
                val callback = SetupLorreVikDetailsHandler(fragment, 10)
                SetupLorreVikAutofillFragment(callback)
                    .showDialogFragment(fragment.childFragmentManager)
            }
            10 -> {
                val isShort = it as Boolean
                val viewModel = fragment.viewModel
                // The three-step autofill needs premium
                if (!isShort && BillingManager.isPremiumRequired()) {
                    viewModel.mutableLongConfirmation.value = Unit
                    return
                }
                // The list is cleared only after the premium check passes, so a blocked request
                // leaves the existing exit prices untouched; otherwise autofill replaces them.
                fragment.viewModel.priceItems.clear()
                val selectedItem = fragment.viewModel.selectedItem
                // With no selected item, the base price is 0.0, so every generated target is 0.0
                // too.
                val basePrice = selectedItem?.price ?: 0.0
                // Example with basePrice 1.5: the short plan gives (50.0, 3.0) and (50.0, 6.0);
                // the long plan gives (30.0, 3.0), (40.0, 7.5) and (30.0, 15.0). In both plans the
                // first arguments add up to 100.
                if (isShort) {
                    fragment.viewModel.priceItems.apply {
                        add(fragment.viewModel.createExitPriceItem(50.0, basePrice * 2))
                        add(fragment.viewModel.createExitPriceItem(50.0, basePrice * 4))
                    }
                } else {
                    fragment.viewModel.priceItems.apply {
                        add(fragment.viewModel.createExitPriceItem(30.0, basePrice * 2))
                        add(fragment.viewModel.createExitPriceItem(40.0, basePrice * 5))
                        add(fragment.viewModel.createExitPriceItem(30.0, basePrice * 10))
                    }
                }
                // The derived numbers are computed on the filled list before that same list is
                // posted to mutablePercentTotal.
                fragment.viewModel.calculateExitPriceNumbers(fragment.viewModel.priceItems)

                fragment.viewModel.mutablePercentTotal.value = fragment.viewModel.priceItems
            }
            11 -> {
                val item = it as LorreVikItemModel
                with(fragment.binding as VelbeRioBinding) {
                    val logo = item.coin.logo
                    val placeholder = DefiViewModel.createPlaceholder(fragment.context, item.coin.symbol)
                    // The logo is loaded at 24 dp converted to pixels, with a placeholder built
                    // from the coin symbol as the default.
                    ImageLoader.loadOptionalDefault(
                        url = logo,
                        imageView = ivSetupVelbeRioCoin,
                        size = fragment.getFragmentDpToPixels(24),
                        defaultRes = placeholder
                    )
                    titleText.text = fragment.getString(2132020492, item.coin.symbol)
                    subtitleText.text = fragment.getString(2132020494, item.coin.symbol)
                    // recommendedText is written only when hasNextRecommended is true; otherwise
                    // it keeps whatever text it already had.
                    if (item.hasNextRecommended) {
                        recommendedText.text = fragment.getString(2132020495)
                    }
                    countInfoText.text = item.countInfoText
                    averageBuyText.text = item.averageBuyFormatted
                    totalValueNowText.text = item.totalValueNowFormatted
                }
            }

            12 -> {
                val isPremium = it as Boolean
                fragment.updatePremiumState(isPremium)
            }

            13 -> {
                fragment.showPremiumNeededSheet()
            }

            14 -> {
                with(fragment.binding as VelbeRioBinding) {
                    // Clicks the same overlay whose click action branch 0 installs.
                    viewVelbeRioInvisible.performClick()
                }
            }

            15 -> {
                fragment.enabled = false
                // The sheet is matched by simple class name; the as? cast yields null when no such
                // sheet is present, and then the dismiss is skipped.
                val sheet = fragment.childFragmentManager.fragments
                    .find { it.isSimpleClassNameOf("PremiumNeededBottomSheetFragment") } as? PremiumNeededBottomSheetFragment
                // dismissAllowingStateLoss also works after the fragment state has been saved.
                sheet?.dismissAllowingStateLoss()
            }

            16 -> {
                val list = it as List<ExitPriceModel>?
                with(fragment.binding as VelbeRioBinding) {
                    // All rows are removed before the list is rebuilt, so row positions match list
                    // positions, which branch 1 and the last branch index by.
                    rvVelbeRioPriceInputs.removeAllViews()
                    list!!.forEach { item ->
                        fragment.addExitPriceRow(item)
                    }
                }
            }

            17 -> {
                val item = it as ExitPriceModel
                // Appends one row without clearing the others.
                fragment.addExitPriceRow(item)
            }

            else -> {
                // The pair holds a row position and its updated model; positions at or beyond
                // childCount, and rows that are not ExitPriceItemView, are ignored.
                val pair = it as Pair<Int, ExitPriceModel>
                with(fragment.binding as VelbeRioBinding) {
                    val inputsCount = rvVelbeRioPriceInputs.childCount
                    if (inputsCount > pair.first) {
                        val childAt = rvVelbeRioPriceInputs[pair.first]
                        if (childAt is ExitPriceItemView) {
                            val oldItem = childAt.item
                            val newItem = pair.second
                            // Each of the three inputs is rewritten only when its formatted text
                            // differs from the stored item, so an input whose text is unchanged
                            // keeps its content.
                            if (oldItem?.percentFormatted != newItem.percentFormatted) {
                                (childAt.binding.firstView as ExitPriceInputView).setText(newItem.percentFormatted)
                            }
                            if (oldItem?.priceFormatted != newItem.priceFormatted) {
                                (childAt.binding.secondView as ExitPriceInputView).setText(newItem.priceFormatted)
                            }
                            if (oldItem?.targetFormatted != newItem.targetFormatted) {
                                (childAt.binding.thirdView as ExitPriceInputView).setText(newItem.targetFormatted)
                            }
                            // The fourth view has no such check and is always set.
                            childAt.binding.fourthView.text = newItem.coinPercentAmountFormatted
                            // A copy is stored, so later comparisons run against this snapshot
                            // rather than the object the caller passed in.
                            childAt.item = newItem.copy()
                        }
                    }
                }
            }
        }
    }
}
