/*
 * Inflates the portfolio_selection_pager_fragment layout into a PortfolioSelectionPagerBinding.
 * Required children are looked up one at a time, in the sequence written below. The first absent
 * one raises a NullPointerException carrying its resource name, and nothing after it is looked up.
 * The header layout must exist but is not passed to the binding. The other seven views are passed,
 * together with the root cast to ConstraintLayout.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.PortfolioSelectionPagerBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.SegmentedGroup
import androidx.viewbinding.ViewBindings

object PortfolioSelectionBindingInflater : Function1<LayoutInflater, PortfolioSelectionPagerBinding> {

    override fun invoke(p1: LayoutInflater): PortfolioSelectionPagerBinding {
        // The layout is inflated with a null parent and attachToRoot false, so the returned view
        // is the detached layout root.
        val rootView = p1.inflate(R.layout.portfolio_selection_pager_fragment, null, false)
        // The header is looked up first, so a layout missing it fails before any button or radio
        // button is checked.
        if ((ViewBindings.findChildViewById(rootView, R.id.headerLayout) as ConstraintLayout?) == null) {
            val missingId = rootView.resources.getResourceName(R.id.headerLayout)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val btnClose = ViewBindings.findChildViewById(rootView, R.id.btnClose) as AppCompatButton?
        if (btnClose == null) {
            val missingId = rootView.resources.getResourceName(R.id.btnClose)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val ivInfo = ViewBindings.findChildViewById(rootView, R.id.ivInfo) as AppCompatImageView?
        if (ivInfo == null) {
            val missingId = rootView.resources.getResourceName(R.id.ivInfo)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // These two radio buttons are the ones PortfolioSelectionPagerTabListener keeps in step
        // with the pager position.
        val myPortfoliosRadio = ViewBindings.findChildViewById(rootView, R.id.myPortfoliosRadio) as RadioButton?
        if (myPortfoliosRadio == null) {
            val missingId = rootView.resources.getResourceName(R.id.myPortfoliosRadio)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val watchlistRadio = ViewBindings.findChildViewById(rootView, R.id.watchlistRadio) as RadioButton?
        if (watchlistRadio == null) {
            val missingId = rootView.resources.getResourceName(R.id.watchlistRadio)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val segmentedGroup = ViewBindings.findChildViewById(rootView, R.id.segmentedGroup) as SegmentedGroup?
        if (segmentedGroup == null) {
            val missingId = rootView.resources.getResourceName(R.id.segmentedGroup)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val tvSelectionTitle = ViewBindings.findChildViewById(rootView, R.id.tvSelectionTitle) as AppCompatTextView?
        if (tvSelectionTitle == null) {
            val missingId = rootView.resources.getResourceName(R.id.tvSelectionTitle)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // A ViewPager2 is required here. A different view type under this ID would throw
        // ClassCastException at the cast, not the missing-view error.
        val viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager) as ViewPager2?
        if (viewPager == null) {
            val missingId = rootView.resources.getResourceName(R.id.viewPager)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The arguments are positional and must follow the binding's parameter order.
        return PortfolioSelectionPagerBinding((rootView as ConstraintLayout), btnClose, ivInfo, myPortfoliosRadio, watchlistRadio, segmentedGroup, tvSelectionTitle, viewPager)
    }
}
