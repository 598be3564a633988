package portfolio.connection.addportfolio

/**
 * The newer add-portfolio sheet's entry point (Hilt's generated interface; Hilt_AddPortfolioFragment is its only
 * caller): nothing is injected, the component is only cast.
 */
interface AddPortfolioEntryPoint
