package com.walletconnect

/**
 * The portfolio PortfoliosFragment hands its transactions page (PortfolioPageChannel.receive): [id] is the
 * portfolio's id, [type] its type as the host's portfolio holds it.
 */
class PortfolioIdAndType(
    @JvmField val id: String?,
    @JvmField val type: Any?,
)
