package app.swap.dto

import json.JsonField

//The parameters required for swap transaction request
data class SwapTransactionRequestDTO(
    //ID of the asset from which the swap will be executed
    @JsonField("from")
    private val fromCoinId: String?,

    //ID of the asset into which the swap will be executed
    @JsonField("to")
    private val toCoinId: String?,

    //Amount of asset to be converted
    @JsonField("amount")
    private val amount: String?,

    //Wallet address of the user initiating the swap
    @JsonField("fromAddress")
    private val walletAddress: String?,

    //Slippage in percentage
    @JsonField("slippage")
    private val slippage: Double,

    //Maximum
    @JsonField("max")
    private val max: Boolean?,

    //The aggregator that is selected
    @JsonField("aggregator")
    private val aggregator: String?
)
