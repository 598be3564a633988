/*
 * Builds the view binding for the upgrade-plan screen. It inflates the layout, then looks up each
 * required child by id in a fixed order, checking every one for null before moving to the next.
 * The id being looked up is kept in a single variable, so when a lookup fails the code after the
 * nested checks can name the missing view in the exception it throws. The binding is built from
 * the root and the found views only when every lookup succeeds. A shared INSTANCE lets callers
 * pass the inflater wherever a function from LayoutInflater to the binding is expected.
 */
package app.ui.callbacks2

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.FragmentUpgradePlanBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.GradientTextView
import com.fenmetix.crypto.widgets.AppActionBar
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * Holds no state, so the one INSTANCE can be reused for every inflation; each call returns a new
 * view tree and a new binding.
 */
class FragmentUpgradePlanBindingInflater : Function1<LayoutInflater, FragmentUpgradePlanBinding> {

    override fun invoke(layoutInflater: LayoutInflater): FragmentUpgradePlanBinding {
        // Inflated with no parent and not attached, so the root gets no layout params from a
        // container; the caller must add binding.root where it belongs.
        val view = layoutInflater.inflate(R.layout.fragment_upgrade_plan, null, false)
        // Id of the view looked up last; reported when that view is missing
        var id = R.id.upgrade_plan_action_bar
        // Each lookup casts to a nullable type. A missing view yields null and ends the chain,
        // while a view present under this id but of another class throws ClassCastException here
        // instead.
        val appActionBar = ViewBindings.findChildViewById<View>(view, id) as AppActionBar?
        if (appActionBar != null) {
            // Every check nests inside the one before it, so lookups stop at the first missing
            // view and id always names the view that caused the failure.
            id = R.id.upgrade_plan_action_button
            val actionButton = ViewBindings.findChildViewById<View>(view, id) as AppCompatButton?
            if (actionButton != null) {
                id = R.id.btnUpgradePlan
                val btnUpgradePlan = ViewBindings.findChildViewById<View>(view, id) as AppCompatButton?
                if (btnUpgradePlan != null) {
                    id = R.id.upgrade_plan_shadow_container
                    val shadowContainer = ViewBindings.findChildViewById<View>(view, id) as ShadowContainer?
                    if (shadowContainer != null) {
                        id = R.id.upgrade_plan_image
                        val imageView = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView?
                        if (imageView != null) {
                            id = R.id.layoutUpgradePlanBanner
                            val layoutUpgradePlanBanner = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout?
                            if (layoutUpgradePlanBanner != null) {
                                id = R.id.upgrade_plan_banner_content
                                // Checked only for presence. This view, like the banner label and
                                // banner note below, must exist but is not kept in the binding.
                                if (ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? != null) {
                                    id = R.id.upgrade_plan_first_list
                                    val firstRecyclerView = ViewBindings.findChildViewById<View>(view, id) as RecyclerView?
                                    if (firstRecyclerView != null) {
                                        id = R.id.upgrade_plan_second_list
                                        val secondRecyclerView = ViewBindings.findChildViewById<View>(view, id) as RecyclerView?
                                        if (secondRecyclerView != null) {
                                            id = R.id.tvUpgradePlanTitle
                                            val tvUpgradePlanTitle = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                                            if (tvUpgradePlanTitle != null) {
                                                id = R.id.tvUpgradePlanViewAll
                                                val tvUpgradePlanViewAll = ViewBindings.findChildViewById<View>(view, id) as GradientTextView?
                                                if (tvUpgradePlanViewAll != null) {
                                                    id = R.id.tvUpgradePlanDate
                                                    val tvUpgradePlanDate = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                                                    if (tvUpgradePlanDate != null) {
                                                        id = R.id.upgrade_plan_banner_label
                                                        if (ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? != null) {
                                                            id = R.id.tvUpgradePlanSubscriptionDuration
                                                            val tvUpgradePlanSubscriptionDuration = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                                                            if (tvUpgradePlanSubscriptionDuration != null) {
                                                                id = R.id.tvUpgradePlanSubscriptionPrice
                                                                val tvUpgradePlanSubscriptionPrice = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                                                                if (tvUpgradePlanSubscriptionPrice != null) {
                                                                    id = R.id.upgrade_plan_banner_note
                                                                    if (ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? != null) {
                                                                        id = R.id.upgrade_plan_bottom_text
                                                                        val bottomTextView = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                                                                        if (bottomTextView != null) {
                                                                            // The root is cast to LinearLayoutCompat, so the
                                                                            // layout's top element must be one. The remaining
                                                                            // arguments follow the order of the lookups, leaving
                                                                            // out the three presence-only views.
                                                                            return FragmentUpgradePlanBinding(
                                                                                view as LinearLayoutCompat, appActionBar,
                                                                                actionButton, btnUpgradePlan, shadowContainer, imageView,
                                                                                layoutUpgradePlanBanner, firstRecyclerView, secondRecyclerView,
                                                                                tvUpgradePlanTitle, tvUpgradePlanViewAll, tvUpgradePlanDate,
                                                                                tvUpgradePlanSubscriptionDuration, tvUpgradePlanSubscriptionPrice,
                                                                                bottomTextView
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if btnUpgradePlan is absent,
        // id still holds R.id.btnUpgradePlan and the later ids are never tried; getResourceName
        // turns that id into the fully qualified entry name used in the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        @JvmField
        val INSTANCE = FragmentUpgradePlanBindingInflater()
    }
}
