package com.fenmetix.crypto.portfolio.connection.model

import com.google.gson.Gson
import io.realm.RealmObject

/**
 * One connection the app offers (an exchange or a wallet), kept in Realm as its JSON (the schema's
 * "ConnectionPortfolioData" with its required "jsonString" field, as RealmSchemaMigration creates it).
 * MainViewModel's start-up sync (app.coroutine2.realmPortfolioSaver) replaces them all with what
 * v7/portfolios/support answers; AddPortfolioViewModel lists them.
 */
open class ConnectionPortfolioData(var jsonString: String = "") : RealmObject() {

    constructor(portfolio: ConnectionPortfolio) : this(Gson().toJson(portfolio))

    /** The connection read back from [jsonString]. */
    val portfolio: ConnectionPortfolio
        get() = Gson().fromJson(jsonString, ConnectionPortfolio::class.java)
}
