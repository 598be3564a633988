package ui.portfolio.widget

/**
 * PortfolioWidgetConfigureActivity and PortfolioListWidgetConfigureActivity cast their component to them:
 * nothing is injected into those screens, their page builds its own view model. di.activity.ActivityComponent
 * implements both.
 */
interface PortfolioWidgetComponent

interface PortfolioListWidgetComponent
