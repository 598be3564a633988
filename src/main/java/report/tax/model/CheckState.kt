package report.tax.model

import com.fenmetix.crypto.R

/**
 * A tax-report portfolio row's selection: a parent portfolio is SEMI_CHECKED while only some of its
 * sub-portfolios are chosen (app.taxreport's view model, observer and action handler,
 * app.checkstate.CheckStateSwitchMaps); [resId] is the box the row and the select-all icon show.
 */
enum class CheckState(val resId: Int) {
    CHECKED(R.drawable.ic_tax_check_checked),
    SEMI_CHECKED(R.drawable.ic_tax_check_semi),
    UNCHECKED(R.drawable.ic_tax_check_unchecked)
}
