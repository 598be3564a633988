/*
 * Once the context is available, inject() casts the component manager to
 * PortfolioListWidgetComponent, and a flag turns later calls into no-ops.
 */
package com.fenmetix.crypto.appwidget.portfolio.activity

import ui.portfolio.widget.PortfolioListWidgetComponent

/**
 * Configure activity for Portfolio app widgets.
 */
class PortfolioListWidgetConfigureActivity : PortfolioWidgetConfigureActivity() {

    private var listInjected: Boolean = false

    init {
        // The superclass registers inject() too, so it runs twice.
        addOnContextAvailableListener { inject() }
    }

    override fun inject() {
        if (listInjected) {
            return
        }

        listInjected = true
        componentManager() as PortfolioListWidgetComponent
    }
}
