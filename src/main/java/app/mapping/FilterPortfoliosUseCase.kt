package app.mapping

/**
 * The portfolio-filtering use case Hilt hands the view models (EarnWithdrawViewModel takes it as its injected
 * constructor argument and only holds it; the
 * pending CoinListViewModel, FilterViewModel and AppComponent name it the same way). No caller calls a member, so it
 * holds none.
 */
class FilterPortfoliosUseCase
