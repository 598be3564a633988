package app.defi.mapper

import app.holders.StringProvider
import app.labels.OverviewMapper
import com.fenmetix.crypto.models.UserSettings

/**
 * What a swap offer's texts are made with (DefiResponseCallback mode 3, through SyviNixRepository.dtoMapper): USD
 * amounts in the user's currency ([SwapRateMapper.currencyConverter]), that
 * currency ([SwapRateMapper.userSettings]) and the gas-fee text's string ([SwapRateMapper.resourceProvider]).
 */
class DefiDtoMapper(val swapRateMapper: SwapRateMapper) {

    class SwapRateMapper(
        val currencyConverter: OverviewMapper,
        val userSettings: UserSettings,
        val resourceProvider: StringProvider,
    )
}
