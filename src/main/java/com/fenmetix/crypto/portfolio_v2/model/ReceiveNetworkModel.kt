package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A network choice on the receive page: the deposit address on it, its extra fields, an optional
 * note (kept on the page when absent) and the network.
 */
@Parcelize
data class ReceiveNetworkModel(
    val address: String?,
    val additionalFields: List<AdditionalFieldModel>,
    val additionalInfo: String?,
    val network: NetworkModel,
) : Parcelable
