/*
 * Keeps the more-actions menu's root, its actions container, a switch and five action labels, all
 * passed in by the inflater. The labels are named only by position, so the code that fills them
 * decides which action each one shows. @JvmField exposes each property to Java as a direct field.
 */
package app.ui.binding

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding

/**
 * Views of fragment_portfolios_more_actions kept by MoreActionsBindingInflater: the actions' container, a switch and five action labels.
 */
class FragmentPortfoliosMoreActionsBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val actionsContainer: LinearLayoutCompat,
    @JvmField val switchView: SwitchCompat,
    @JvmField val firstActionText: AppCompatTextView,
    @JvmField val secondActionText: AppCompatTextView,
    @JvmField val thirdActionText: AppCompatTextView,
    @JvmField val fourthActionText: AppCompatTextView,
    @JvmField val fifthActionText: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the private root, which is passed separately from actionsContainer.
     */
    override fun getRoot(): View = rootView
}
