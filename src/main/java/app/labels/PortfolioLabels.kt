package app.labels

import app.holders.StringProvider

class PortfolioLabels(
    private val stringResource: StringProvider,
) {
}
