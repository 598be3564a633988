// The rest of CreateOrUpdatePortfolioManager: editing a stored portfolio, which opens CreateOrUpdatePortfolioActivity
// (missing in the first commit; blank in the build) by the portfolio's id.

    fun createIntent(pContext: Context, pPortfolio: PortfolioKt): Intent {
        return CreateOrUpdatePortfolioActivity.createIntent(pContext, pPortfolio.identifier)
    }

