package com.fenmetix.crypto.appwidget.portfolio.activity

import com.fenmetix.crypto.databinding.ActivityPortfolioWidgetBinding as ActivityPortfolioWidgetConfigureBinding
import h9.BaseViewBindingActivity
import ui.portfolio.widget.PortfolioWidgetComponent
import ui.portfolio.widget.PortfolioWidgetInflater

/**
 * Configure activity for Portfolio app widgets.
 */
open class PortfolioWidgetConfigureActivity :
    BaseViewBindingActivity<ActivityPortfolioWidgetConfigureBinding>(PortfolioWidgetInflater) {

    /**
     * Guards against double injection when inject is reached from more than one path.
     */
    private var injected: Boolean = false

    init {
        // The listener fires when the context becomes available, so injection happens before the
        // binding and views are used.
        addOnContextAvailableListener { inject() }
    }

    /** Hilt's entry (run by the ledger.ActivityActionCallback kinds 23/24): the injection above. */
    fun ensureInitialized() = inject()

    /**
     * Injects dependencies once; later calls do nothing.
     */
    override fun inject() {
        if (injected) {
            return
        }

        injected = true
        // The cast fails at runtime if the component manager is not a PortfolioWidgetComponent.
        componentManager() as PortfolioWidgetComponent
    }
}
