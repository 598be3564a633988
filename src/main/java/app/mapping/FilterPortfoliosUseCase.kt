package app.mapping

/**
 * Written from its callers (EarnWithdrawViewModel takes it as its injected constructor argument and only holds it; the
 * pending CoinListViewModel, FilterViewModel and AppComponent name it the same way): the portfolio-filtering use case Hilt
 * hands the view models. No caller calls a member, so it holds none.
 */
class FilterPortfoliosUseCase
