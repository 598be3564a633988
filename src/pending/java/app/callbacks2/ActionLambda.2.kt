// The rest of app/callbacks2/ActionLambda.kt: kinds 6 to 9 (a portfolio's swap support and sub-portfolios, on
// app.portfolio.Portfolio, in no file), 18 (app.ui.ToastUtils.show(), which has no such member) and 23 (a wallet
// address, on app.portfolio4.PortfolioDto, in no file). Each goes back into ActionLambda's when (kind) once its class
// lands; no built or pending file constructs these kinds.
// Imports they use: app.portfolio.Portfolio, app.portfolio4.PortfolioDto, app.ui.ToastUtils.

            23 -> (p0 as PortfolioDto?)!!.walletAddress

            18 -> {
                ToastUtils.show()
            }

            9 -> (p0 as Portfolio?)!!.swapSupported == true

            // Throws when subPortfolios2 is null; kind 7 tests for that and kind 6 maps it to an
            // empty list instead.
            8 -> (p0 as Portfolio?)!!.subPortfolios2!!

            7 -> {
                (p0 as Portfolio?)!!.subPortfolios2 != null
            }

            6 -> {
                (p0 as Portfolio?)!!.subPortfolios2 ?: emptyList()
            }
