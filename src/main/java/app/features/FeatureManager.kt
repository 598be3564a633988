package app.features

/** Feature switches, as PortfolioSelectionViewModel holds them (it reads none of them). */
class FeatureManager
