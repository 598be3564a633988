package app.actions

/**
 * Missing from the first commit; written from its caller app.portfolio3.PortfolioViewModel, which has it injected and checks that it is (its action lists per selection type are built in
 * PortfolioViewModel.publishActions itself): it holds nothing.
 */
class SelectionTypeToActionTypeMapper
