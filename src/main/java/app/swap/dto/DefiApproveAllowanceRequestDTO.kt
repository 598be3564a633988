package app.swap.dto

import json.JsonField

/**
 * Only amount, walletAddress and blockchain lack defaults, so callers must always pass them, even
 * as null. Every other field may be left out and serializes under its annotated key.
 */
data class DefiApproveAllowanceRequestDTO(
    //ID of the asset
    @JsonField("coinId")
    val coinId: String? = null,
    //ID of the asset from which the swap will be executed
    @JsonField("fromCoin")
    val fromCoinId: String? = null,
    //ID of the asset into which the swap will be executed
    @JsonField("toCoin")
    val toCoinId: String? = null,
    //Amount of asset to be converted
    @JsonField("amount")
    private val amount: String?,
    //Wallet address from which allowance is to be given
    @JsonField("walletAddress")
    private val walletAddress: String?,
    //Contract address the allowance will be approved
    @JsonField("contractToApprove")
    val contractToApprove: String? = null,
    //Blockchain of the assets
    @JsonField("blockchain")
    private val blockchain: String?,
    //Action type
    @JsonField("action")
    private val actionType: String? = null,
    //Pool id
    @JsonField("poolId")
    val poolId: String? = null
)
