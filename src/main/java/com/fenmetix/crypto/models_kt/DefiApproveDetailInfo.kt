package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A token approval the user is asked to sign before a DeFi action: the chain, the wallet, the protocol's
 * contract to approve, the pool, the coin and, once sent, the approval's [txHash]. ApproveTxHashPostJob posts
 * these to `v3/defi/transaction/approve` with [blockchain] as a header; the approve dialog gets one as its
 * `DEFI_APPROVE_ITEM` argument.
 */
@Parcelize
data class DefiApproveDetailInfo(
    val blockchain: String?,
    val walletAddress: String?,
    val protocolContractAddress: String?,
    val poolId: String?,
    val coinId: String?,
    var txHash: String?,
) : Parcelable
