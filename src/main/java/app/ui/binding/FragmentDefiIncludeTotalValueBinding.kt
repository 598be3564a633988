package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * The views of the "include DeFi in the total" sheet (layout fragment_defi_include_total_value;
 * defi.totalvalue.TotalValueBindingInflater, TotalValueCallback, DefiIncludeTotalValueFragment).
 */
class FragmentDefiIncludeTotalValueBinding(
    private val rootView: ConstraintLayout,
    val clLoading: ConstraintLayout,
    val defiToolbar: ToolbarBinding,
    val cbCalcDefiOnTotal: SwitchCompat,
    val tvTotalValue: AppCompatTextView,
    val tvTotal: AppCompatTextView,
    val tvMessage: AppCompatTextView,
    val vDivider1: View
) : ViewBinding {
    /** The card's icon, looked up by the inflater but not passed to the binding. */
    val ivLoading: AppCompatImageView get() = rootView.findViewById(R.id.iv_loading)

    override fun getRoot(): ConstraintLayout = rootView
}
