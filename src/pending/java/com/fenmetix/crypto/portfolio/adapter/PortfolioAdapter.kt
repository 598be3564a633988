package com.fenmetix.crypto.portfolio.adapter

/**
 * Adapter view-type ids. Each value must stay distinct.
 */
internal const val TYPE_HEADER = 0
internal const val TYPE_ITEM = 1

internal const val TYPE_COIN = 2

internal const val TYPE_OPEN_POSITION = 3
internal const val TYPE_FOOTER = 4
internal const val TYPE_NO_OPEN_POSITION = 5
