/*
 * Creates the swap-rates fragment binding. The layout is inflated detached, each named child is
 * fetched by ID and cast to its widget class, and the results are passed positionally into
 * FragmentSwapRatesBinding. Lookups run top to bottom, so the first absent view ends the call with
 * an exception naming that ID, and later views are never checked. The root view itself is cast to
 * ConstraintLayout.
 */
package app.defi2

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentSwapRatesBinding
import androidx.viewbinding.ViewBindings

object SwapRatesBindingInflater : (LayoutInflater) -> FragmentSwapRatesBinding {
    override fun invoke(inflater: LayoutInflater): FragmentSwapRatesBinding {
            // No parent is given and attachToRoot is false, so the returned tree is unattached and
            // the caller decides where it goes.
            val root = inflater.inflate(R.layout.fragment_swap_rates, null, false)
            val amountContainerId = R.id.amountContainer
            // Both containers are typed as ConstraintLayout; if the layout used another ViewGroup
            // there, this would still compile but fail at runtime with ClassCastException.
            val amountContainer = (ViewBindings.findChildViewById<View>(root, amountContainerId) as ConstraintLayout? ?: missingView(root, amountContainerId))
            val calculatorContainerId = R.id.calculatorContainer
            val calculatorContainer = (ViewBindings.findChildViewById<View>(root, calculatorContainerId) as ConstraintLayout? ?: missingView(root, calculatorContainerId))
            val amountInputId = R.id.amountInput
            // The amount field is an AppCompatEditText, the only editable view fetched here.
            val amountInput = (ViewBindings.findChildViewById<View>(root, amountInputId) as AppCompatEditText? ?: missingView(root, amountInputId))
            val listId = R.id.list
            val list = (ViewBindings.findChildViewById<View>(root, listId) as RecyclerView? ?: missingView(root, listId))
            val loginQuestionId = R.id.loginQuestion
            val loginQuestion = (ViewBindings.findChildViewById<View>(root, loginQuestionId) as AppCompatTextView? ?: missingView(root, loginQuestionId))
            val quoteAmountId = R.id.quoteAmount
            val quoteAmount = (ViewBindings.findChildViewById<View>(root, quoteAmountId) as AppCompatTextView? ?: missingView(root, quoteAmountId))
            val quoteRateId = R.id.quoteRate
            val quoteRate = (ViewBindings.findChildViewById<View>(root, quoteRateId) as AppCompatTextView? ?: missingView(root, quoteRateId))
            val quoteRateTextId = R.id.quoteRateText
            val quoteRateText = (ViewBindings.findChildViewById<View>(root, quoteRateTextId) as AppCompatTextView? ?: missingView(root, quoteRateTextId))
            val quoteSlippageId = R.id.quoteSlippage
            val quoteSlippage = (ViewBindings.findChildViewById<View>(root, quoteSlippageId) as AppCompatTextView? ?: missingView(root, quoteSlippageId))
            val quoteSlippageTextId = R.id.quoteSlippageText
            val quoteSlippageText = (ViewBindings.findChildViewById<View>(root, quoteSlippageTextId) as AppCompatTextView? ?: missingView(root, quoteSlippageTextId))
            val quoteSourceId = R.id.quoteSource
            val quoteSource = (ViewBindings.findChildViewById<View>(root, quoteSourceId) as AppCompatTextView? ?: missingView(root, quoteSourceId))
            val quoteTitleId = R.id.quoteTitle
            val quoteTitle = (ViewBindings.findChildViewById<View>(root, quoteTitleId) as AppCompatTextView? ?: missingView(root, quoteTitleId))
            val warningId = R.id.warning
            val warning = (ViewBindings.findChildViewById<View>(root, warningId) as AppCompatTextView? ?: missingView(root, warningId))
            // The arguments are positional and most share the AppCompatTextView type, so
            // reordering them would still compile yet wire fields to the wrong views; the order
            // must follow the binding constructor's parameters.
            return FragmentSwapRatesBinding(
                root as ConstraintLayout,
                amountContainer,
                calculatorContainer,
                amountInput,
                list,
                quoteAmount,
                quoteRate,
                quoteRateText,
                quoteSlippage,
                quoteSlippageText,
                quoteSource,
                warning,
            )
    }

    /**
     * Declared as Nothing so each elvis branch type-checks as non-null; the exception text
     * resolves the numeric ID to its resource name for the crash log.
     */
    private fun missingView(root: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
