/*
 * Sealed serializable set of wallet RPC requests. Each subclass only carries its fields. Action
 * maps each one to a method name and encodes it as JSON for its params. Because the hierarchy is
 * sealed, both serialization and Action's exhaustive when cover every subclass.
 */
package com.dorvotro.android.nativesdk.message.request

import kotlinx.serialization.Serializable

@Serializable
sealed class Web3JsonRPC {

    /**
     * Has no properties, so its JSON holds nothing beyond what the sealed serializer writes to
     * identify the subclass.
     */
    @Serializable
    class RequestAccounts: Web3JsonRPC()

    @Serializable
    class PersonalSign(
        val address: String,
        val message: String
    ): Web3JsonRPC()

    @Serializable
    class SignTypedDataV3(
        val address: String,
        val typedDataJson: String
    ): Web3JsonRPC()

    @Serializable
    class SignTypedDataV4(
        val address: String,
        val typedDataJson: String
    ): Web3JsonRPC()

    /**
     * Only chainId is required, and every other field may be null; nonce is an Int while value and
     * the gas and fee fields are strings.
     */
    @Serializable
    class SignTransaction(
        val from: String?,
        val to: String?,
        val gas: String?,
        val gasPrice: String?,
        val nonce: Int?,
        val value: String?,
        val data: String?,
        val maxFeePerGas: String?,
        val maxPriorityFeePerGas: String?,
        val chainId: String
    ): Web3JsonRPC()

    /**
     * Has the same fields as SignTransaction, field for field; only the subclass differs, and with
     * it the action name that Action chooses.
     */
    @Serializable
    class SendTransaction(
        val from: String?,
        val to: String?,
        val gas: String?,
        val gasPrice: String?,
        val nonce: Int?,
        val value: String?,
        val data: String?,
        val maxFeePerGas: String?,
        val maxPriorityFeePerGas: String?,
        val chainId: String
    ): Web3JsonRPC()

    @Serializable
    class SwitchEthereumChain(
        val chainId: String
    ): Web3JsonRPC()

    /**
     * Only chainId must be given; iconUrls defaults to an empty list but the other optional fields
     * default to null, so omitting them decodes to different values.
     */
    @Serializable
    class AddEthereumChain(
        val chainId: String,
        val rpcUrls: List<String>? = null,
        val chainName: String? = null,
        val blockExplorerUrls: List<String>? = null,
        val nativeCurrency: AddChainNativeCurrency? = null,
        val iconUrls: List<String>? = emptyList()
    ): Web3JsonRPC()

    /**
     * Both the asset type and its options may be null.
     */
    @Serializable
    class WatchAsset(
        val type: String?,
        val options: WatchAssetOptions?
    ): Web3JsonRPC()

}
