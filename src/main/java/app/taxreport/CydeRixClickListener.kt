/*
 * Handles clicks, with the action chosen by the constructor integer. Value 0 toggles the header
 * checkbox and applies its new state to every portfolio. Value 1 opens AddPortfolioActivity
 * through the fragment's result launcher with tax-reporting extras. Any other value asks the view
 * model to submit the report.
 */
package app.taxreport

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.cyderix.CydeRixBottomSheetFragment

class CydeRixClickListener(
    private val fragment: CydeRixBottomSheetFragment,
    private val field: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (field) {
            0 -> {
                val viewModel = fragment.viewModel()

                val portfolios = viewModel.portfoliosLiveData
                // Nothing happens until both the portfolio list and the header state have values.
                if (portfolios.value == null) {
                    return
                }
                val checkState = viewModel.checkboxStateLiveData
                if (checkState.value == null) {
                    return
                }

                checkState.value = viewModel.checkStateMapper.toggle(checkState.value!!)
                val newCheckState = checkState.value!!

                val list = portfolios.value!!
                // Rows are mutated in place with the single new header state, parents and children
                // alike.
                list.forEach { it.checkState = newCheckState }

                // A fresh list instance is posted so observers get a new value even though the
                // items themselves were changed in place.
                portfolios.value = list.toMutableList()
            }
            1 -> {
                val launcher = fragment.connectPortfolioLauncher
                val intent = Intent(
                    fragment.requireContext(),
                    AddPortfolioActivity::class.java
                )
                intent.putExtra(
                    "EXTRA_KEY_SOURCE",
                    "tax_reporting"
                )
                intent.putExtra(
                    "extra_key_add_manual_hidden",
                    true
                )
                intent.putExtra(
                    "extra_key_click_add_manual",
                    false
                )
                // The result comes back to whatever callback connectPortfolioLauncher was
                // registered with.
                launcher.launch(intent)
            }
            else -> fragment.viewModel().submitReport()
        }
    }
}
