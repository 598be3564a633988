package app.di2

import com.fenmetix.crypto.R

/** The attributes DefiCoinPriceSelectionView reads (an R8 name for its styleable array). */
val HoldingsRowStyleable: IntArray get() = R.styleable.DefiCoinPriceSelectionView
