package ui.portfolio.widget

/**
 * Written from their callers (alerts_widgets_notif s25: the first commit's PortfolioWidgetConfigureActivity and
 * PortfolioListWidgetConfigureActivity cast their component to them): nothing is injected into those screens,
 * their page builds its own view model. di.activity.ActivityComponent implements both.
 */
interface PortfolioWidgetComponent

interface PortfolioListWidgetComponent
