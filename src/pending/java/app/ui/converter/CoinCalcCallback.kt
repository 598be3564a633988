/*
 * Routes callbacks from the coin calculator screen to its fragment, with one instance per action
 * number. Each instance keeps the fragment and a fixed callbackType. invoke switches on that
 * number, casts the incoming message to the type that branch needs and updates the fragment's
 * binding, view model or launchers. Several branches end by calling refreshResult, and an unknown
 * number does only that.
 */
package app.ui.converter

import android.app.DatePickerDialog
import androidx.core.view.isVisible
import app.analytics.hideView
import app.analytics.showFragmentMessage
import app.analytics.showView
import app.coins.dto.CurrencyModel
import app.mapping.CurrencyIntentFactory
import app.picker.showPicker
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.converter.CoinCalcFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader
import java.util.Calendar

class CoinCalcCallback(
    converterFragment: CoinCalcFragment,
    callback: Int
) : (Any?) -> Unit {

    /**
     * Fixed at construction, it decides how invoke reads message, so a message of the wrong type
     * throws ClassCastException in the matching branch.
     */
    val callbackType = callback

    val fragment = converterFragment

    override fun invoke(message: Any?) {
        when (callbackType) {
            // message must be a Coin; its name goes into labelTwo before the result is recomputed.
            0 -> {
                fragment.binding.labelTwo.text = (message as Coin).name
                fragment.refreshResult()
            }
            1 -> {
                // The calculation runs only once a coin is selected, with inputTwo passed before
                // inputOne; valueView is invalidated either way so it redraws.
                if (fragment.viewModel.selectedCoin != null) {
                    fragment.viewModel.calculate(
                        fragment.binding.inputTwo.text.toString(),
                        fragment.binding.inputOne.text.toString()
                    )
                }
                fragment.binding.valueView.invalidate()
            }
            2 -> {
                // A null message is allowed here: the safe calls leave all three labels with null
                // text.
                val currency = message as CurrencyModel?
                fragment.binding.subtitleView.text =
                    currency?.sign
                fragment.binding.titleView.text =
                    currency?.sign
                fragment.binding.hintView.text =
                    currency?.sign
            }
            // Branches 3 to 5 cast message to String, String and Boolean in turn.
            3 -> fragment.binding.hintView.text = message as String
            4 -> fragment.apply { showFragmentMessage(message as String) }
            5 -> fragment.binding.progressBar.isVisible = message as Boolean
            // The flag is read before it is flipped: expanding sets n_less, hides holder and shows
            // dividerOne, and collapsing does the reverse with n_more.
            6 -> {
                if (fragment.viewModel.datesExpanded) {
                    fragment.viewModel.datesExpanded = false
                    fragment.binding.labelOne.text =
                        fragment.getString(R.string.n_more)
                    fragment.binding.holder.showView()
                    fragment.binding.dividerOne.hideView()
                } else {
                    fragment.viewModel.datesExpanded = true
                    fragment.binding.labelOne.text =
                        fragment.getString(R.string.n_less)
                    fragment.binding.holder.hideView()
                    fragment.binding.dividerOne.showView()
                }
                fragment.refreshResult()
            }
            7 -> {
                // Does nothing when datePickerHolder is null; otherwise pending is cleared, then
                // the dialog is reset to the holder's calendar date and shown.
                fragment.datePickerHolder?.let { holder ->
                    holder.pending = false
                    val calendar = holder.calendar as Calendar
                    // Indices 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; MONTH is
                    // zero-based, which is what DatePickerDialog.updateDate expects.
                    val year: Int = calendar[1]
                    val month: Int = calendar[2]
                    val day: Int = calendar[5]
                    val dialog = holder.dialog as DatePickerDialog
                    dialog.updateDate(year, month, day)
                    dialog.show()
                }
            }
            8 -> {
                fragment.requireBaseActivity().showPicker(fragment.binding.labelTwo)
                // The intent uses SelectCurrencyActivity.MODE and a fresh
                // CurrenciesBaseListLoader, and is launched through selectCurrencyLauncher with no
                // options.
                val intent = CurrencyIntentFactory.createIntent(
                    SelectCurrencyActivity.MODE,
                    fragment.requireBaseActivity(),
                    CurrenciesBaseListLoader(), false, 24
                )
                fragment.selectCurrencyLauncher.launch(intent, null)
            }
            9 -> {
                fragment.requireBaseActivity()
                    .showPicker(fragment.binding.rootLayout)
            }
            else -> fragment.refreshResult()
        }
    }
}
