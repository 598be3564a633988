package app.taxreport

import report.tax.model.CheckState

/** The next state of a tax report box on a tap: a checked box clears, an unchecked or half-checked one checks. */
object CheckStateMapper {
    fun toggle(state: CheckState): CheckState =
        if (state == CheckState.CHECKED) CheckState.UNCHECKED else CheckState.CHECKED
}
