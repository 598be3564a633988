/*
 * Posts to the mediator whether at least one portfolio is CHECKED and the can-submit flag is true.
 * Each instance takes the changed value from its argument and reads the other from the view model.
 */
package app.taxreport

import androidx.lifecycle.MediatorLiveData
import report.tax.model.CheckState
import report.tax.model.ReportTaxPortfolioModel

// Mode 0 observes the portfolio list, any other mode observes the can-submit flag
class CheckedStateObserver(
    private val mediator: MediatorLiveData<Boolean>,
    private val viewModel: CydeRixViewModel,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                mediator.postValue((value as List<ReportTaxPortfolioModel>).any {
                    it.state == CheckState.CHECKED
                } && viewModel.canSubmitLiveData.value == true)
            }
            else -> {
                // A null portfolio list or a null flag makes the result false.
                mediator.postValue(viewModel.portfoliosLiveData.value?.any {
                    it.state == CheckState.CHECKED
                } == true && (value as Boolean?) == true)
            }
        }
    }
}
