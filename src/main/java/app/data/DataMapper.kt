package app.data

import app.holdings.CoinAdditionalInfoDto
import app.holdings.CoinAdditionalInfoModel
import com.fenmetix.crypto.models.Coin

/** Maps answers to the overview's models (PortfolioResponseCallback2 kind 4). */
class DataMapper {
    /** The coin's additional info as the overview shows it: the user's note (exit prices: none in the answer). */
    fun mapCoinInfo(coin: Coin, info: CoinAdditionalInfoDto): CoinAdditionalInfoModel = CoinAdditionalInfoModel(info.notes, null)
}
