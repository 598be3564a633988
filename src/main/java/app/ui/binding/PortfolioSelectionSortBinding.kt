/*
 * Holds the sort radio buttons and the group that contains them, all passed in by the inflater,
 * with no lookups of its own.
 */
package app.ui.binding

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding

/**
 * Views of portfolio_selection_sort_layout kept by PortfolioSelectionSortBindingInflater: the sort options and their group.
 */
class PortfolioSelectionSortBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val activeDesc: RadioButton,
    @JvmField val activeAsc: RadioButton,
    @JvmField val cupAsc: RadioButton,
    @JvmField val cupDesc: RadioButton,
    @JvmField val rbAmount: RadioButton,
    @JvmField val sortOptionsRadioGroup: RadioGroup
) : ViewBinding {
    /**
     * Returns the LinearLayoutCompat root typed as a plain View.
     */
    override fun getRoot(): View = rootView
}
