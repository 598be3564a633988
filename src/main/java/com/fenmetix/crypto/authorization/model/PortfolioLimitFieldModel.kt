/*
 * Mutable, parcelable limit field: an id and a title, plus nullable value and current strings.
 */
package com.fenmetix.crypto.authorization.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PortfolioLimitFieldModel(
    var id: String,
    var title: String,
    var value: String?,
    var current: String?
) : Parcelable
