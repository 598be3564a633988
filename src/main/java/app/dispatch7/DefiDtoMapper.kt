package app.dispatch7

import app.holders.StringProvider
import com.fenmetix.crypto.models.UserSettings

/**
 * What the DeFi list's rows are made with (syvinix.SyviNixViewModel.buildItems), the
 * total row's ([totalMapper]: its title and the user's currency) and a protocol row's ([protocolMapper]: the
 * user's currency).
 */
class DefiDtoMapper(val totalMapper: TotalMapper, val protocolMapper: ProtocolMapper) {

    constructor(stringResource: StringProvider, currencySettings: UserSettings) :
        this(TotalMapper(stringResource, currencySettings), ProtocolMapper(currencySettings))

    class TotalMapper(val stringResource: StringProvider, val currencySettings: UserSettings)

    class ProtocolMapper(val currencySettings: UserSettings)
}
