/*
 * Parcelable title and value pair, both non-null strings.
 */
package com.fenmetix.crypto.discover.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DiscoverDetailsField(
    val title: String,
    val value: String
) : Parcelable
