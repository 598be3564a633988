package com.walletconnect

/**
 * R8-repackaged app class: the portfolio PortfoliosFragment hands its transactions page (ab4.b): a is the
 * portfolio's id, b its type as the host's portfolio holds it.
 */
class b25(
    @JvmField val a: String?,
    @JvmField val b: Any?,
)
