/*
 * Drives the connection-field form of EditExchangePortfolioFragment, and each instance's type
 * picks one job. Type 1 rebuilds one ConnectionInputField per connection field, prefilled from the
 * edited portfolio. For each field it also wires a type 2 instance, which keeps the view model's
 * filledFieldCount and its allFilled LiveData in step as fields fill and empty. Type 0 copies
 * values into the layout's existing children by key, so it only reaches fields that type 1 has
 * already added.
 */
package portfolio.edit.exchange

import app.ui.binding.EditExchangePortfolioBinding
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.edit.exchange.EditExchangePortfolioFragment
import app.stories.ui.ActionClickListener
import app.ui.chart.ConnectionInputField
import android.view.View
import androidx.core.view.forEachIndexed

/**
 * type 0: fills the input fields from a key/value map,
 * type 1: rebuilds the input fields for the given portfolio,
 * otherwise: updates the filled-field counter when a field becomes filled or empty.
 */
class EditExchangeCallback(
    private val fragment: EditExchangePortfolioFragment,
    private val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (type) {
            0 -> {
                val values = p0 as Map<String, String>?
                if (values != null) {
                    val binding = fragment.binding!!
                    val layoutFields = binding.layoutConnectionFields
                    // Every child is cast to ConnectionInputField, and a field whose key is
                    // missing from the map keeps its current text.
                    layoutFields.forEachIndexed { _: Int, view: View ->
                        with(view as ConnectionInputField) {
                            values[key]?.let { setText(it) }
                        }
                    }
                }
            }
            1 -> {
                val portfolio = p0 as ConnectionPortfolio
                val binding = fragment.binding!!
                // The old views and the counter are reset together, so prefilled fields are
                // counted from zero.
                binding.layoutConnectionFields.removeAllViews()
                (fragment.viewModel as EditExchangePortfolioViewModel).filledFieldCount = 0
                portfolio.connectionFields?.forEach { field ->
                    val position = binding.layoutConnectionFields.childCount
                    field?.let { connectionField ->
                        val viewModel = fragment.viewModel as EditExchangePortfolioViewModel
                        val context = binding.layoutConnectionFields.context
                        val inputField =
                            ConnectionInputField(context, connectionField.key, connectionField.name)
                        val text: String? = viewModel.editedPortfolio().additionalInfo[connectionField.key]
                        text?.let {
                            // Only fields that already have a stored value start as filled and add
                            // to the count.
                            viewModel.filledFieldCount++
                            inputField.setText(text)
                        }
                        inputField.setOnQrClickListener(ActionClickListener(position, 1, fragment))
                        // Type 2 routes each field's filled or emptied event back to the counter
                        // branch below.
                        // The field reports whether text remains after each insertion or clearing; a
                        // change between empty and filled is what type 2 counts.
                        var filled = text != null
                        val counter = EditExchangeCallback(fragment, 2)
                        inputField.setOnTextChangedListener { nowFilled ->
                            if (nowFilled != filled) {
                                filled = nowFilled
                                counter(nowFilled)
                            }
                        }
                        binding.layoutConnectionFields.addView(inputField)
                    }
                }
                val editViewModel = fragment.viewModel as EditExchangePortfolioViewModel
                // With no field list, the count is compared against Int.MAX_VALUE, which it never
                // reaches, so allFilled is not posted.
                if (editViewModel.filledFieldCount == portfolio.connectionFields?.size ?: Int.MAX_VALUE) {
                    editViewModel.allFilled.postValue(true)
                }
            }
            else -> {
                val needSavePortfolio = p0 as Boolean
                if (needSavePortfolio) {
                    val viewModel = fragment.viewModel as EditExchangePortfolioViewModel
                    viewModel.filledFieldCount++
                    if (viewModel.filledFieldCount == viewModel.connectionPortfolio?.connectionFields?.size ?: Int.MAX_VALUE) {
                        viewModel.allFilled.postValue(true)
                    }
                } else {
                    val viewModel = fragment.viewModel as EditExchangePortfolioViewModel
                    viewModel.filledFieldCount--
                    if (viewModel.filledFieldCount < viewModel.connectionPortfolio?.connectionFields?.size ?: Int.MAX_VALUE) {
                        viewModel.allFilled.postValue(false)
                    }
                }
            }
        }
    }
}
