package analytics.model

import jk.b_2

/**
 * The "alt" key maps to symbol; both fields may be absent.
 */
data class GaugeListItemIconDTO(@b_2("alt") val symbol: String?,
                                @b_2("url") val url: String?)
