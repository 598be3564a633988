package app.coins2

/**
 * The trailing Int is stored but never read by invoke.
 */
class CoinPriceMapper(
    private val viewModel: CategoryListViewModel,
    private val rate: Double,
    private val currency: app.coins.dto.CurrencyModel,
    private val currencySymbol: String,
    private val btcPrice: Double?,
    private val ethPrice: Double?,
    private val arg: Int
) : Function1<app.category.CategoryCoinModel, app.category.CategoryCoinModel> {
    // Prices are applied to the given coin in place; the same instance is returned
    override fun invoke(coin: app.category.CategoryCoinModel): app.category.CategoryCoinModel {
        // Mutates the caller's object, so the returned value is the same reference as the input
        // and any list still holding it sees the new prices.
        viewModel.navigator.applyPrices(coin, rate, currency, currencySymbol, btcPrice, ethPrice)
        return coin
    }
}
