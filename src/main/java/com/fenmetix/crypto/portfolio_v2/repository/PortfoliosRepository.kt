package com.fenmetix.crypto.portfolio_v2.repository

import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.database.DBHelper

/**
 * The user's portfolios (R8 name `d06`), as the edit-portfolio view models hold it. The portfolios kept on
 * the device.
 */
open class PortfoliosRepository {
    /** The stored portfolio of [id], or null. */
    open fun getPortfolio(id: String): PortfolioKt? =
        PortfolioKt.DAO.findFirst(id)

    /**
     * Keeps the portfolio the server answered (its JSON, [id]) on the device under [selectionType], as the
     * edit view models do after an update (R8 `l4.u`). An answer that parses to no portfolio is dropped.
     */
    open fun savePortfolio(id: String, json: String, selectionType: PortfolioSelectionType) {
        val portfolio = PortfolioKt.fromJsonString(json) ?: return
        if (portfolio.identifier.isEmpty()) portfolio.identifier = id
        portfolio.selectionType = selectionType.type
        DBHelper.executeTransactionAsync { realm -> realm.copyToRealmOrUpdate(portfolio) }
    }
}
