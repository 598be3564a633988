/*
 * Display data for one trending wallet row. Only name is required, and a null address triggers
 * ClickActionHandler kind 0's fallback.
 */
package app.callback

data class HomeTrendingWalletModel(
    val image: String? = null,
    val subImage: String? = null,
    val imageRes: Int? = null,
    val name: String,
    val address: String? = null,
    val label: String = "",
    val showLabel: Boolean = false,
    // theme attribute id (attr 2130969038)
    val textColor: Int = com.fenmetix.crypto.R.attr.f80Color
)
