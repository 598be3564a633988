package portfolio.connection.addportfolio

/**
 * The newer add-portfolio sheet's entry point (Hilt's generated interface, written from Hilt_AddPortfolioFragment,
 * its only caller): nothing is injected, the component is only cast.
 */
interface AddPortfolioEntryPoint
