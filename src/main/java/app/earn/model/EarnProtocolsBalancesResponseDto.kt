package app.earn.model

/**
 * The earn protocols' balances for one wallet (v3/defi/earn/protocols/balances), as its readers take it
 * (EarnProtocolsBalancesTypeToken, whose full generic type Gson needs, and the balances answer's callback):
 * each protocol id with its balance and profit by currency.
 */
typealias EarnProtocolsBalancesResponseDto = Map<String, EarnProtocolBalancesDto>

/** One protocol's figures in the balances answer: balance and profit by currency code. */
class EarnProtocolBalancesDto(
    val balance: Map<String, Double>? = null,
    val profit: Map<String, Double>? = null,
)
