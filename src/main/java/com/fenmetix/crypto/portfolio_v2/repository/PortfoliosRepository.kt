package com.fenmetix.crypto.portfolio_v2.repository

import com.fenmetix.crypto.models_kt.PortfolioKt

/**
 * The user's portfolios (R8 name `d06`), as the edit-portfolio view models hold it. Written from its callers
 * (BaseEditPortfolioViewModel and its subclasses): the portfolios kept on the device.
 */
open class PortfoliosRepository {
    /** The stored portfolio of [id], or null. */
    open fun getPortfolio(id: String): PortfolioKt? =
        PortfolioKt.DAO.findFirst(id)
}
