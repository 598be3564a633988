/*
 * Parcelable screen arguments; the fragment copies its portfolio id, selection type and connection
 * id into its view model.
 */
package com.fenmetix.crypto.discover.model

import android.os.Parcelable
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.parcelize.Parcelize

@Parcelize
data class DiscoverContractModel(
    val portfolioId: String?,
    val selectionType: PortfolioSelectionType,
    val connectionId: String?
) : Parcelable
