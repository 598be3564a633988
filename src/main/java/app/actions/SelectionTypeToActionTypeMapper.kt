package app.actions

/**
 * app.portfolio3.PortfolioViewModel has it injected and checks that it is (its action lists per selection type are
 * built in PortfolioViewModel.publishActions itself): it holds nothing.
 */
class SelectionTypeToActionTypeMapper
