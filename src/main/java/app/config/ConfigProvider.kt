package app.config

/** The app's remote configuration, as PortfolioSelectionViewModel holds it (it reads none of it). */
class ConfigProvider
