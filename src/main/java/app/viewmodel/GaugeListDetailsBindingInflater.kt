/*
 * Inflates the gauge list details layout and binds its action bar, tab layout and pager into a
 * binding object. The three children are looked up in a fixed order, and `id` follows the current
 * lookup. The first one that is missing throws a `NullPointerException` naming its resource, so no
 * half-filled binding is ever returned.
 */
package app.viewmodel

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentGaugeListDetailsBinding
import com.fenmetix.crypto.widgets.AppActionBar
import com.google.android.material.tabs.TabLayout

object GaugeListDetailsBindingInflater : (LayoutInflater) -> FragmentGaugeListDetailsBinding {
    override fun invoke(p: LayoutInflater): FragmentGaugeListDetailsBinding {
        // The layout is inflated with no parent and is not attached. The caller gets a detached
        // root to place itself.
        val view = p.inflate(R.layout.fragment_gauge_list_details, null, false)
        // Id of the child currently being looked up, reported if it is missing
        var id = R.id.ab_gauge_list_details
        // Each later lookup runs only after the one before it succeeded, so `id` always holds the
        // id of the view that failed.
        val bar = ViewBindings.findChildViewById<AppActionBar>(view, R.id.ab_gauge_list_details)
        if (bar != null) {
            id = R.id.tl_gauge_list_details
            val layout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tl_gauge_list_details)
            if (layout != null) {
                id = R.id.vp_gauge_list_details
                val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.vp_gauge_list_details)
                if (pager != null) {
                    // The root is cast to `ConstraintLayout`. A layout whose root is a different
                    // type throws `ClassCastException` here.
                    return FragmentGaugeListDetailsBinding(view as ConstraintLayout, bar, layout, pager)
                }
            }
        }
        // `getResourceName` turns the failing id into its full resource name for the error
        // message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
