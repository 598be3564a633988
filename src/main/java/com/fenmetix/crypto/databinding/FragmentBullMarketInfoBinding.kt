package com.fenmetix.crypto.databinding

/** The bull-market sheet's binding under the name BullMarketInfoBindingInflater gives it. */
typealias FragmentBullMarketInfoBinding = app.ui.binding.BullMarketInfoBinding
