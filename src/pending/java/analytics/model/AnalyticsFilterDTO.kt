package analytics.model

import jk.b_2

/**
 * Title and selected may be absent in the payload; name and key are required.
 */
data class AnalyticsFilterDTO(@b_2("name") val name: String,
                              @b_2("key") val key: String,
                              @b_2("title") val title: String?,
                              @b_2("selected") val selected: Boolean?)
