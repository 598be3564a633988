package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.Analysis
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * One portfolio's trading figures (v2/portfolios/{id}/analysis) read as [Analysis]: fees, deposits, withdrawals,
 * the most traded pair and the trade count. An answer that does not read as an Analysis is handed on as null.
 */
abstract class GetPortfolioAnalysisResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            val analysis = try {
                Analysis.fromJsonString(pResponse)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            uiThread { onResponse(analysis) }
        }
    }

    abstract fun onResponse(pResponse: Analysis?)
}
