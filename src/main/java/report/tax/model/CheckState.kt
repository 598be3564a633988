package report.tax.model

/**
 * A tax-report portfolio row's selection: a parent portfolio is SEMI_CHECKED while only some of
 * its sub-portfolios are chosen. Written from its callers (app.taxreport's view model, observer
 * and action handler, app.checkstate.CheckStateSwitchMaps).
 */
enum class CheckState {
    CHECKED,
    SEMI_CHECKED,
    UNCHECKED
}
