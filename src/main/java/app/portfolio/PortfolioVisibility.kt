/*
 * Lists portfolio visibility kinds, each mapped to a JSON name.
 */
package app.portfolio

import jk.JsonField

enum class PortfolioVisibility {
    @JsonField("personal") MY_PORTFOLIOS,
    @JsonField("watch") WATCHLIST,
    @JsonField("explorer") EXPLORER
}
