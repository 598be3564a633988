/*
 * Inflates the fragment_defi_include_total_value layout without a parent, finds each required
 * child view by ID and packs the ones it keeps into a FragmentDefiIncludeTotalValueBinding. Each
 * lookup fails at once with a NullPointerException naming the missing resource, so a layout
 * lacking an expected ID fails here rather than later. Several views, such as the loading icon and
 * the three labels, are only checked for presence and are not passed on. The toolbar is checked as
 * its own subtree and wrapped in a ToolbarBinding before the outer binding is built.
 */
package defi.totalvalue

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FragmentDefiIncludeTotalValueBinding
import app.ui.binding.ToolbarBinding
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

object TotalValueBindingInflater : (LayoutInflater) -> FragmentDefiIncludeTotalValueBinding {
    override fun invoke(inflater: LayoutInflater): FragmentDefiIncludeTotalValueBinding {
        // With a null parent and attachToRoot false, the inflated tree is not attached anywhere,
        // so the caller must add the binding's root to a container itself.
        val v = inflater.inflate(R.layout.fragment_defi_include_total_value, null, false)
        val i = R.id.iv_loading
        // The nullable cast turns a missing view into null, while a view of the wrong class still
        // throws ClassCastException.
        val ivLoading = ViewBindings.findChildViewById<View>(v, i) as AppCompatImageView?
        if (ivLoading == null) throw NullPointerException(
            "Missing required view with ID: ".plus(v.resources.getResourceName(i))
        )
        val clLoading = ViewBindings.findChildViewById<View>(v, R.id.cl_loading) as ConstraintLayout?
        if (clLoading == null) throw NullPointerException(
            "Missing required view with ID: ".plus(v.resources.getResourceName(R.id.cl_loading))
        )
        // The toolbar is kept as a plain View so that its children can be looked up before it is
        // cast.
        val toolbarView: View? = ViewBindings.findChildViewById<View>(v, R.id.defi_toolbar)
        if (toolbarView == null) throw NullPointerException(
            "Missing required view with ID: ".plus(v.resources.getResourceName(R.id.defi_toolbar))
        )
        // The toolbar's children are checked before its binding is created
        if ((ViewBindings.findChildViewById<View>(toolbarView, R.id.iv_safety_score_close) as AppCompatImageView?) == null) throw NullPointerException(
            "Missing required view with ID: ".plus(toolbarView.resources.getResourceName(R.id.iv_safety_score_close))
        )
        if ((ViewBindings.findChildViewById<View>(toolbarView, R.id.tv_defi_total_toolbar_title) as AppCompatTextView?) == null) throw NullPointerException(
            "Missing required view with ID: ".plus(toolbarView.resources.getResourceName(R.id.tv_defi_total_toolbar_title))
        )
        // This lookup searches only the toolbar's subtree, so the same ID found elsewhere in the
        // layout does not satisfy it.
        val toolbarDivider: View? = ViewBindings.findChildViewById<View>(toolbarView, R.id.v_defi_total_toolbar_divider)
        if (toolbarDivider == null) throw NullPointerException(
            "Missing required view with ID: ".plus(toolbarView.resources.getResourceName(R.id.v_defi_total_toolbar_divider))
        )
        // The cast throws ClassCastException if the toolbar root is not a ConstraintLayout; it
        // runs only after all three toolbar children were found.
        val defiToolbar = ToolbarBinding(toolbarView as ConstraintLayout, 1)
        // The checks follow layout order, so when several IDs are missing, only the first one in
        // this sequence is reported.
        val cbCalcDefiOnTotal = ViewBindings.findChildViewById<View>(v, R.id.cb_calc_defi_on_total) as SwitchCompat?
        if (cbCalcDefiOnTotal == null) throw NullPointerException(
            "Missing required view with ID: ".plus(v.resources.getResourceName(R.id.cb_calc_defi_on_total))
        )
        if ((ViewBindings.findChildViewById<View>(v, R.id.tv_defi_total_portfolio_label) as AppCompatTextView?) == null) throw NullPointerException(
            "Missing required view with ID: ".plus(v.resources.getResourceName(R.id.tv_defi_total_portfolio_label))
        )
        val tvTotalValue = ViewBindings.findChildViewById<View>(v, R.id.tv_defi_total_portfolio_value) as AppCompatTextView?
        if (tvTotalValue == null) throw NullPointerException(
            "Missing required view with ID: ".plus(v.resources.getResourceName(R.id.tv_defi_total_portfolio_value))
        )
        if ((ViewBindings.findChildViewById<View>(v, R.id.tv_defi_total_defi_label) as AppCompatTextView?) == null) throw NullPointerException(
            "Missing required view with ID: ".plus(v.resources.getResourceName(R.id.tv_defi_total_defi_label))
        )
        val tvTotal = ViewBindings.findChildViewById<View>(v, R.id.tv_defi_total_defi_value) as AppCompatTextView?
        if (tvTotal == null) throw NullPointerException(
            "Missing required view with ID: ".plus(v.resources.getResourceName(R.id.tv_defi_total_defi_value))
        )
        val tvMessage = ViewBindings.findChildViewById<View>(v, R.id.tv_defi_total_message) as AppCompatTextView?
        if (tvMessage == null) throw NullPointerException(
            "Missing required view with ID: ".plus(v.resources.getResourceName(R.id.tv_defi_total_message))
        )
        if ((ViewBindings.findChildViewById<View>(v, R.id.tv_defi_total_switch_label) as AppCompatTextView?) == null) throw NullPointerException(
            "Missing required view with ID: ".plus(v.resources.getResourceName(R.id.tv_defi_total_switch_label))
        )
        val vDivider1: View? = ViewBindings.findChildViewById<View>(v, R.id.v_divider_1)
        if (vDivider1 == null) throw NullPointerException(
            "Missing required view with ID: ".plus(v.resources.getResourceName(R.id.v_divider_1))
        )
        val vDivider2: View? = ViewBindings.findChildViewById<View>(v, R.id.v_divider_2)
        if (vDivider2 == null) throw NullPointerException(
            "Missing required view with ID: ".plus(v.resources.getResourceName(R.id.v_divider_2))
        )
        // This cast comes after every child check, so a missing ID is reported before a wrong root
        // type would be.
        val root = v as ConstraintLayout
        // Arguments are positional and must match the constructor's parameter order; the loading
        // icon and the labels are not included.
        return FragmentDefiIncludeTotalValueBinding(
            root,
            clLoading,
            defiToolbar,
            cbCalcDefiOnTotal,
            tvTotalValue,
            tvTotal,
            tvMessage,
            vDivider1,
        )
    }
}
