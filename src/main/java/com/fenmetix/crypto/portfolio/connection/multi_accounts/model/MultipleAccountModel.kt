package com.fenmetix.crypto.portfolio.connection.multi_accounts.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One account of a multi-account connection, its name, the connection's icon, a status icon and the
 * error the connection reported for it, if any.
 */
@Parcelize
data class MultipleAccountModel(
    val type: String,
    val name: String?,
    val connectionIcon: String?,
    val statusIcon: Int,
    val errorMessage: String? = null,
    val available: Boolean = errorMessage == null,
) : Parcelable
