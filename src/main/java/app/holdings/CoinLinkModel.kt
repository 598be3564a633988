package app.holdings

// One link of a coin (icon, label, address); app.labels.CoinLabels builds one per link; the coin page's links row
// (CoinOverviewRunnable) adds a "+N" one without icon or
// address, and the link rows (ItemViewHolder) show its name with its icon.

/** One link row of a coin page: its icon (null: none), its label and the address it opens. */
data class CoinLinkModel(val iconRes: Int?, val name: String, val url: String?)
