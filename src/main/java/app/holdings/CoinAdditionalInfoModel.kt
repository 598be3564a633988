package app.holdings

import com.fenmetix.crypto.coin_details.model.CoinExitPricesItemModel

/**
 * What the overview shows of the user's own information on a coin: the note written for it and its exit prices
 * (app.data.DataMapper.mapCoinInfo, app.callbacks2.loadPortfolioState).
 */
class CoinAdditionalInfoModel(val notes: String?, val coinExitPricesItemModel: CoinExitPricesItemModel?)
