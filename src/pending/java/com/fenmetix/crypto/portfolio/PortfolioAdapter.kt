package com.fenmetix.crypto.portfolio

/**
 * Adapter view types; each value must stay distinct so rows bind to the right holder.
 */
const val TYPE_HEADER = 0

const val TYPE_FOOTER = 1

const val TYPE_ITEM = 2

const val TYPE_COIN = 3
