package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One extra line on the receive page (label and value, e.g. the destination address and memo).
 * ReceiveViewModel builds it (name, value), the receive list shows name and value, the model
 * creator reads two strings in that order.
 */
@Parcelize
data class AdditionalFieldModel(val name: String?, val value: String?) : Parcelable
