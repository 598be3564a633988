/*
 * Parcelable action whose text and url may both be null.
 */
package com.fenmetix.crypto.discover.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DiscoverItemActionModel(
    val text: String?,
    val url: String?
) : Parcelable
