package portfolio.edit.exchange

import app.ui.binding.EditExchangePortfolioBinding
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.edit.exchange.EditExchangePortfolioFragment
import qrscan.QrScanAction
import widgets.ConnectionInputField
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
    /**
     * The same class serves three callbacks; type picks the role and p0's runtime type must match
     * it or the cast throws.
     */
    override fun invoke(p0: Any?) {
        when (type) {
            0 -> {
                // A null map leaves every field untouched; keys missing from the map pass null to
                // setText.
                val values = p0 as Map<String, String>?
                if (values != null) {
                    val binding = fragment.binding!! as EditExchangePortfolioBinding
                    val layoutFields = binding.layoutFields
                    // Every child of layoutFields is assumed to be a ConnectionInputField; any
                    // other view type throws on the cast.
                    layoutFields.forEachIndexed { _: Int, view: View ->
                        with(view as ConnectionInputField) {
                            setText(values[key])
                        }
                    }
                }
            }
            1 -> {
                val portfolio = p0 as ConnectionPortfolio
                val binding = fragment.binding!! as EditExchangePortfolioBinding
                // Clearing first keeps a second call from appending duplicate fields.
                binding.layoutFields.removeAllViews()
                portfolio.connectionFields?.forEach { field ->
                    val position = binding.layoutFields.childCount
                    field?.let { connectionField ->
                        val viewModel = fragment.viewModel() as EditExchangePortfolioViewModel
                        val context = binding.layoutFields.context
                        val inputField =
                            ConnectionInputField(context, connectionField.key, connectionField.name)
                        val text = (viewModel.editedPortfolio().additionalInfo[connectionField.key]) as String?
                        text?.let {
                            // Prefilled fields count toward filledFieldCount here, since no
                            // text-change event reports them.
                            viewModel.filledFieldCount++
                            inputField.setText(text)
                        }
                        inputField.setOnQrClickListener(QrScanAction(position, 1, fragment))
                        // Type 2 routes each field's filled or emptied event back to the counter
                        // branch below.
                        inputField.setOnTextChangedListener(EditExchangeCallback(fragment, 2))
                        binding.layoutFields.addView(inputField)
                    }
                }
            }
            else -> {
                val needSavePortfolio = p0 as Boolean
                if (needSavePortfolio) {
                    val viewModel = fragment.viewModel() as EditExchangePortfolioViewModel
                    viewModel.filledFieldCount++
                    if (viewModel.filledFieldCount == viewModel.portfolio.d()?.connectionFields?.size ?: Int.MAX_VALUE) {
                        viewModel.allFilled.l(true)
                    }
                } else {
                    val viewModel = fragment.viewModel() as EditExchangePortfolioViewModel
                    viewModel.filledFieldCount--
                    if (viewModel.filledFieldCount < viewModel.portfolio.d()?.connectionFields?.size ?: Int.MAX_VALUE) {
                        viewModel.allFilled.l(false)
                    }
                }
            }
        }
    }
}
