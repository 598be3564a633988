// The rest of PortfoliosResponseCallback: its base, app.coins.sync.PortfolioCallbackBase(2) (src/pending;
// its kinds' parsers and abstract callbacks do not match this callback's onPortfoliosResponse; the OAuth
// page's branches stand in PortfoliosResponseCallback). Goes back into PortfoliosResponseCallback when they compile (its written onResponse then goes), then
// delete this file.
package app.portfolio.connection

import app.coins.sync.PortfolioCallbackBase

class PortfoliosResponseCallback(
    private val state: BaseConnectionViewModel,
    private val portfolios: List<*>?,
    private val type: Int,
) : PortfolioCallbackBase(2) {

    // onPortfoliosResponse and onError (types 0 and the OAuth page's) stand in PortfoliosResponseCallback.
}
