/*
 * Open, parcelable limits snapshot whose scalar properties are all nullable; fields defaults to an
 * empty list rather than null.
 */
package com.fenmetix.crypto.authorization.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
open class PortfolioLimitsModel(
    val status: String?,
    val isActive: Boolean?,
    val upgradedType: String?,
    val upgradedCount: Int?,
    val warningDate: Date?,
    val fields: List<PortfolioLimitFieldModel> = emptyList(),
): Parcelable
