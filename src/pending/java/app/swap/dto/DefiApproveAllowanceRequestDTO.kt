package app.swap.dto

import jk.b_2

/**
 * Only amount, walletAddress and blockchain lack defaults, so callers must always pass them, even
 * as null. Every other field may be left out and serializes under its annotated key.
 */
data class DefiApproveAllowanceRequestDTO(
    //ID of the asset
    @b_2(value = "coinId")
    val coinId: String? = null,
    //ID of the asset from which the swap will be executed
    @b_2(value = "fromCoin")
    val fromCoinId: String? = null,
    //ID of the asset into which the swap will be executed
    @b_2(value = "toCoin")
    val toCoinId: String? = null,
    //Amount of asset to be converted
    @b_2(value = "amount")
    private val amount: String?,
    //Wallet address from which allowance is to be given
    @b_2(value = "walletAddress")
    private val walletAddress: String?,
    //Contract address the allowance will be approved
    @b_2(value = "contractToApprove")
    private val contractToApprove: String? = null,
    //Blockchain of the assets
    @b_2(value = "blockchain")
    private val blockchain: String?,
    //Action type
    @b_2(value = "action")
    private val actionType: String? = null,
    //Pool id
    @b_2(value = "poolId")
    val poolId: String? = null
)
