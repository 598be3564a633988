package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A blockchain network a coin can be received on. The receive page shows name and logo; the model
 * creator reads three strings.
 */
@Parcelize
data class NetworkModel(val id: String?, val name: String?, val logo: String?) : Parcelable
