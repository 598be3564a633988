/*
 * Holds a StringProvider and a PortfolioLabels together as two public read-only properties.
 */
package app.strings

import app.holders.StringProvider
import app.labels.PortfolioLabels

class ResourceStrings(
    val stringResource: StringProvider,
    val viewModel: PortfolioLabels
)
