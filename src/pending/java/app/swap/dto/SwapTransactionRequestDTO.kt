package app.swap.dto

import jk.b_2

//The parameters required for swap transaction request
data class SwapTransactionRequestDTO(
    //ID of the asset from which the swap will be executed
    @b_2(value = "from")
    private val fromCoinId: String?,

    //ID of the asset into which the swap will be executed
    @b_2(value = "to")
    private val toCoinId: String?,

    //Amount of asset to be converted
    @b_2(value = "amount")
    private val amount: String?,

    //Wallet address of the user initiating the swap
    @b_2(value = "fromAddress")
    private val walletAddress: String?,

    //Slippage in percentage
    @b_2(value = "slippage")
    private val slippage: Double,

    //Maximum
    @b_2(value = "max")
    private val max: Boolean?,

    //The aggregator that is selected
    @b_2(value = "aggregator")
    private val aggregator: String?
)
