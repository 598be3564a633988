package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A coin a portfolio holds, as the selection list searches it (by name or symbol). */
@Parcelize
data class PortfolioSelectionCoinModel(val name: String, val symbol: String) : Parcelable
