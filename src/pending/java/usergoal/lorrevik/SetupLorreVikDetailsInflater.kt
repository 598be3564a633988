/*
 * Inflates the exit details layout with no parent and assembles a VelbeRioBinding from it, as a
 * function from LayoutInflater to binding. Each required view is fetched with b_2.r, and a null
 * result aborts with a NullPointerException naming the missing resource, so a binding is returned
 * only after every check passes. The scheduled toggle's children are fetched inside that toggle
 * view and packed into a ToggleTextBinding, which the outer binding holds in place of the raw
 * toggle. Several checked views must exist but are not handed to the binding, and the root must be
 * a NestedScrollView.
 */
package usergoal.lorrevik

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.ui.binding.VelbeRioBinding
import app.ui.binding.ToggleTextBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.usergoal.custom_view.VelbeRioColumnView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import com.google.android.play.core.appupdate.b_2

/**
 * A singleton with no state; each invoke inflates a fresh view tree, so bindings from separate
 * calls share no views.
 */
object SetupLorreVikDetailsInflater :
    Function1<LayoutInflater, VelbeRioBinding> {
    override fun invoke(layoutInflater: LayoutInflater): VelbeRioBinding {
        // A null parent with attachToRoot false leaves attaching the returned root to the caller.
        val view = layoutInflater.inflate(R.layout.exit_details, null, false)
        // Every lookup below follows one pattern: a null from b_2.r becomes a NullPointerException
        // whose message ends with the ID's resource name, resolved through the searched view's
        // resources.
        val btnAction = b_2.r<AppCompatButton>(view, R.id.btn_action_exit_details) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.btn_action_exit_details
                )
            )
        )
        val btnCancel = b_2.r<AppCompatButton>(view, R.id.btn_cancel_exit_details) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.btn_cancel_exit_details
                )
            )
        )
        // The three columns share one type, so the binding tells them apart only by position:
        // amount, then percentage, then result.
        val columnAmount = b_2.r<VelbeRioColumnView>(view, R.id.column_amount) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.column_amount
                )
            )
        )
        val columnPercentage = b_2.r<VelbeRioColumnView>(view, R.id.column_percentage) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.column_percentage
                )
            )
        )
        val columnResult = b_2.r<VelbeRioColumnView>(view, R.id.column_result) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.column_result
                )
            )
        )
        // content_layout must be present, though nothing here keeps it.
        b_2.r<ConstraintLayout>(view, R.id.content_layout) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.content_layout
                )
            )
        )
        val ivClose = b_2.r<AppCompatImageView>(view, R.id.iv_close) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.iv_close
                )
            )
        )
        // Fetched as a plain View; the next lookups search this view rather than the root, so
        // iv_arrow, tv_toggle_title and view_divider must sit inside the toggle.
        val scheduledToggleView = b_2.r<View>(view, R.id.scheduled_toggle_view) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.scheduled_toggle_view
                )
            )
        )
        b_2.r<AppCompatImageView>(scheduledToggleView, R.id.iv_arrow) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                scheduledToggleView.resources.getResourceName(
                    R.id.iv_arrow
                )
            )
        )
        // Of the toggle's children, only this title is kept.
        val titleScheduled = b_2.r<AppCompatTextView>(scheduledToggleView, R.id.tv_toggle_title) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                scheduledToggleView.resources.getResourceName(
                    R.id.tv_toggle_title
                )
            )
        )
        b_2.r<View>(scheduledToggleView, R.id.view_divider) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                scheduledToggleView.resources.getResourceName(
                    R.id.view_divider
                )
            )
        )
        // The toggle root must be a ConstraintLayout or the cast throws; the outer binding stores
        // this wrapper, not the raw toggle view.
        val scheduledLayout = ToggleTextBinding(
            scheduledToggleView as ConstraintLayout, titleScheduled, 0
        )
        // Kept as a LinearLayoutCompat; of the order type labels below, the limit label is only
        // checked for presence, while the instant and market labels are kept.
        val orderTypeToggle = b_2.r<LinearLayoutCompat>(view, R.id.order_type_toggle) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.order_type_toggle
                )
            )
        )
        b_2.r<AppCompatTextView>(view, R.id.tv_limit_order_type) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_limit_order_type
                )
            )
        )
        // Typed as ProfitLossTextView, unlike the other order type labels, so the layout must use
        // that widget for this ID.
        val instantView = b_2.r<ProfitLossTextView>(view, R.id.tv_instant_order_type) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_instant_order_type
                )
            )
        )
        val marketOrderView = b_2.r<AppCompatTextView>(view, R.id.tv_market_order_type) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_market_order_type
                )
            )
        )
        // The title and subtitle must exist but are not passed on.
        b_2.r<AppCompatTextView>(view, R.id.tv_title_exit_details) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_title_exit_details
                )
            )
        )
        b_2.r<AppCompatTextView>(view, R.id.tv_subtitle_exit_details) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_subtitle_exit_details
                )
            )
        )
        // These tv_title_* and tv_*_title views are all AppCompatTextView, so swapping them in the
        // constructor call still compiles; the order there alone decides which field each one
        // fills.
        val amountEntry = b_2.r<AppCompatTextView>(view, R.id.tv_title_amount) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_title_amount
                )
            )
        )
        b_2.r<AppCompatTextView>(view, R.id.tv_title_percentage) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_title_percentage
                )
            )
        )
        val resultEntry = b_2.r<AppCompatTextView>(view, R.id.tv_title_result) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_title_result
                )
            )
        )
        b_2.r<AppCompatTextView>(view, R.id.tv_amount_title) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_amount_title
                )
            )
        )
        val percentageTitle = b_2.r<AppCompatTextView>(view, R.id.tv_percentage_title) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_percentage_title
                )
            )
        )
        val resultTitle = b_2.r<AppCompatTextView>(view, R.id.tv_result_title) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_result_title
                )
            )
        )
        // tv_auto_fill is a text view passed on under the name btnAutoFill.
        val btnAutoFill = b_2.r<AppCompatTextView>(view, R.id.tv_auto_fill) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_auto_fill
                )
            )
        )
        b_2.r<AppCompatTextView>(view, R.id.tv_group_title) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_group_title
                )
            )
        )
        val groupValueView = b_2.r<AppCompatTextView>(view, R.id.tv_group_value) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_group_value
                )
            )
        )
        // v_separator is kept and passed as the last constructor argument.
        val amountSeparator = b_2.r<View>(view, R.id.v_separator) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.v_separator
                )
            )
        )

        // The root cast throws ClassCastException unless the layout root is a NestedScrollView.
        // The arguments are positional and several share a type, so their order must match the
        // constructor exactly: root, buttons, columns, close icon, toggle binding, order views,
        // entries, titles, auto-fill, group value, separator.
        return VelbeRioBinding(
            view as NestedScrollView,
            btnAction,
            btnCancel,
            columnAmount,
            columnPercentage,
            columnResult,
            ivClose,
            scheduledLayout,
            orderTypeToggle,
            instantView,
            marketOrderView,
            amountEntry,
            resultEntry,
            percentageTitle,
            resultTitle,
            btnAutoFill,
            groupValueView,
            amountSeparator,
        )
    }
}
