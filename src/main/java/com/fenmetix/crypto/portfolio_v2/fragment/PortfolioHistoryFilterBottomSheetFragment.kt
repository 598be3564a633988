package com.fenmetix.crypto.portfolio_v2.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.portfolio.base.PortfolioHistoryFilterBaseController
import app.portfolio.history.PortfolioHistoryFilterController
import app.portfolio.ui.PortfolioHistoryFilterBindingInflater
import app.portfolio.ui.PortfolioHistoryFilterDialog
import app.ui.binding.ConstraintFrameBinding
import com.fenmetix.crypto.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The history filter sheet, shown by PortfolioHistoryFilterActivity. Its first page is
 * PortfolioHistoryFilterController (with the sheet's arguments: the applied filter and the selection type); a page
 * opens the next ([openPage]) over itself, [goBack] closes the top page and hands its result to the one under it;
 * Back closes the top page (the dialog), and the sheet closes with its last page.
 */
class PortfolioHistoryFilterBottomSheetFragment : BottomSheetDialogFragment() {

    /** The pages under the one shown, oldest first. */
    @JvmField
    val backStack = ArrayList<PortfolioHistoryFilterBaseController>()
    private var current: PortfolioHistoryFilterBaseController? = null
    private var binding: ConstraintFrameBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = PortfolioHistoryFilterDialog(this, requireContext(), theme)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PortfolioHistoryFilterBindingInflater.instance.invoke(inflater).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (current == null) openPage(arguments, PortfolioHistoryFilterController::class.java)
    }

    /** Shows [page] (made with [bundle] as its arguments) over the page shown now. */
    fun openPage(bundle: Bundle?, page: Class<out PortfolioHistoryFilterBaseController>) {
        val controller = page.getDeclaredConstructor().newInstance()
        controller.arguments = bundle
        controller.bottomSheet = this
        val transaction = childFragmentManager.beginTransaction()
        current?.let {
            backStack.add(it)
            transaction.hide(it)
        }
        current = controller
        transaction.add(R.id.historyChipContainer, controller).commitNow()
    }

    /** Closes the page shown; its result goes to the page under it. The first page closes the sheet. */
    fun goBack() {
        val page = current ?: return
        if (backStack.isEmpty()) {
            dismiss()
            return
        }
        val previous = backStack.removeAt(backStack.size - 1)
        current = previous
        childFragmentManager.beginTransaction().remove(page).show(previous).commitNow()
        page.result?.let {
            previous.readArguments(it)
            previous.restoreState(it)
        }
    }

    /** Back: the page shown closes (PortfolioHistoryFilterDialog calls it while pages lie under it). */
    fun popBackStack() = goBack()

    /** A page's "close" closes that page; the first page's closes the sheet. */
    override fun dismiss() {
        if (backStack.isNotEmpty()) goBack() else super.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The screen that shows the sheet ends with it (Apply has set its result already), but not
        // when it is only being recreated.
        activity?.takeIf { !it.isFinishing && !it.isChangingConfigurations }?.finish()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
