/*
 * Parcelable titled entry with optional description and icon; expanded is mutable and starts
 * false.
 */
package com.fenmetix.crypto.discover.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DiscoverDetailsExpandableField(
    val title: String,
    val description: String?,
    val icon: String?,
    var expanded: Boolean = false
) : Parcelable
