/*
 * Holds the state for a tax-report portfolio selection screen. A coroutine started at construction
 * fills the tax flag and the portfolio list from the injected sources. A derived flag is
 * recomputed by handlers registered on each of those two holders.
 */
package com.fenmetix.crypto.cyderix

import com.walletconnect.c28
import com.walletconnect.drb
import com.walletconnect.dre
import com.walletconnect.dy5
import com.walletconnect.em8
import com.walletconnect.fza
import com.walletconnect.gza
import com.walletconnect.hi8
import com.walletconnect.hza
import com.walletconnect.kl9
import com.walletconnect.qb5
import com.walletconnect.wl0
import kotlinx.coroutines.launch

class CydeRixViewModel(
    val portfolioUseCase: dy5,
    val taxSettingsRepository: drb,
    val reportConfig: gza,
    val reportFormatter: kl9,
    val reportExporter: qb5,
    val analyticsTracker: em8
) : wl0() {

    val portfolioModels = hi8<List<hza>>()
    val selectAllState = hi8(fza.CHECKED)
    val reportUrl = hi8<String>()
    val isTaxReportEnabled = hi8(false)

    // True when at least one portfolio is checked and tax reporting is enabled.
    val canGenerateReport: c28<Boolean> = c28<Boolean>().apply {
        // Both handlers apply the same condition. Each takes its own source from the handler
        // argument and reads the other holder, so the result agrees whichever input changes.
        m(portfolioModels) { list: List<hza> ->
            l(
                list.any { it.state == fza.CHECKED } && isTaxReportEnabled.d() == true
            )
        }
        // A null flag counts as disabled, because only an explicit true passes the comparison.
        m(isTaxReportEnabled) { isTaxEnabled: Boolean? ->
            l(
                portfolioModels.d()?.any { it.state == fza.CHECKED } == true && isTaxEnabled == true
            )
        }
    }

    init {
        dre.F(this).launch {
            // The tax flag is fed before the portfolio list, in sequence within one coroutine.
            isTaxReportEnabled.l(
                taxSettingsRepository.isTaxEnabled()
            )
            portfolioModels.l(
                portfolioUseCase.getTaxReportPortfolio()
            )
        }
    }
}
