/*
 * Pairs a set of UI settings with a display name and a selected flag.
 */
package home.filter

import com.fenmetix.crypto.models.UISettings

data class HomeCoinFilterModel(
    val uiSettings: UISettings,
    val isSelected: Boolean,
    val name: String
)
