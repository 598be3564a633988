package app.defi.approve

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ActionPortfolioBinding
import app.ui.binding.ConstraintSingleBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.widgets.AppActionBar
import com.fenmetix.crypto.widgets.SeekBarWithDots
import com.fenmetix.crypto.widgets.ShadowContainer
import com.facebook.shimmer.ShimmerFrameLayout
import androidx.viewbinding.ViewBindings

/**
 * Stateless singleton that is itself a function from LayoutInflater to ActionPortfolioBinding, so
 * it can be passed wherever such a factory function is expected.
 */
object ActionPortfolioBindingInflater : (LayoutInflater) -> ActionPortfolioBinding {

    /**
     * Every lookup below is required. The first absent view stops inflation with an exception, and
     * no partial binding is ever returned.
     */
    override fun invoke(inflater: LayoutInflater): ActionPortfolioBinding {
        // With a null parent and attachToRoot false, the inflated root is returned detached. The
        // caller owns attaching it, and root layout params from the XML are not applied to a
        // parent here.
        val view = inflater.inflate(2131558553, null, false)
        // A view that is present but of another type fails the cast with ClassCastException rather
        // than reaching missingView. Only a null result takes the elvis branch.
        val actionBar = ViewBindings.findChildViewById<View>(view, 2131361895) as AppActionBar? ?: missingView(view, 2131361895)
        val constraintLayout1 = ViewBindings.findChildViewById<View>(view, 2131362005) as ConstraintLayout? ?: missingView(view, 2131362005)
        val button1 = ViewBindings.findChildViewById<View>(view, 2131362189) as AppCompatButton? ?: missingView(view, 2131362189)
        // The result is discarded, but the elvis still runs. The layout must contain this view
        // even though the binding never exposes it.
        ViewBindings.findChildViewById<View>(view, 2131362426) as ShadowContainer? ?: missingView(view, 2131362426)
        val shadowContainer1 = ViewBindings.findChildViewById<View>(view, 2131362452) as ShadowContainer? ?: missingView(view, 2131362452)
        val shadowContainer2 = ViewBindings.findChildViewById<View>(view, 2131362453) as ShadowContainer? ?: missingView(view, 2131362453)
        val constraintLayout2 = ViewBindings.findChildViewById<View>(view, 2131362608) as ConstraintLayout? ?: missingView(view, 2131362608)
        val textView1 = ViewBindings.findChildViewById<View>(view, 2131362610) as AppCompatTextView? ?: missingView(view, 2131362610)
        val textView2 = ViewBindings.findChildViewById<View>(view, 2131362611) as AppCompatTextView? ?: missingView(view, 2131362611)
        // These unassigned lookups act only as presence checks. Removing one from the layout would
        // make inflation throw here.
        ViewBindings.findChildViewById<View>(view, 2131362612) as ConstraintLayout? ?: missingView(view, 2131362612)
        ViewBindings.findChildViewById<View>(view, 2131362613) as AppCompatImageView? ?: missingView(view, 2131362613)
        val imageView1 = ViewBindings.findChildViewById<View>(view, 2131362614) as AppCompatImageView? ?: missingView(view, 2131362614)
        val constraintLayout3 = ViewBindings.findChildViewById<View>(view, 2131362615) as ConstraintLayout? ?: missingView(view, 2131362615)
        val textView3 = ViewBindings.findChildViewById<View>(view, 2131362616) as AppCompatTextView? ?: missingView(view, 2131362616)
        val group1 = ViewBindings.findChildViewById<View>(view, 2131362617) as Group? ?: missingView(view, 2131362617)
        val textView4 = ViewBindings.findChildViewById<View>(view, 2131362625) as AppCompatTextView? ?: missingView(view, 2131362625)
        val group2 = ViewBindings.findChildViewById<View>(view, 2131362626) as Group? ?: missingView(view, 2131362626)
        val imageView2 = ViewBindings.findChildViewById<View>(view, 2131362627) as AppCompatImageView? ?: missingView(view, 2131362627)
        val constraintLayout4 = ViewBindings.findChildViewById<View>(view, 2131362628) as ConstraintLayout? ?: missingView(view, 2131362628)
        val textView5 = ViewBindings.findChildViewById<View>(view, 2131362629) as AppCompatTextView? ?: missingView(view, 2131362629)
        val imageView3 = ViewBindings.findChildViewById<View>(view, 2131362630) as AppCompatImageView? ?: missingView(view, 2131362630)
        val textView6 = ViewBindings.findChildViewById<View>(view, 2131362631) as AppCompatTextView? ?: missingView(view, 2131362631)
        val textView7 = ViewBindings.findChildViewById<View>(view, 2131362632) as AppCompatTextView? ?: missingView(view, 2131362632)
        ViewBindings.findChildViewById<View>(view, 2131362633) as AppCompatImageView? ?: missingView(view, 2131362633)
        val imageView4 = ViewBindings.findChildViewById<View>(view, 2131362634) as AppCompatImageView? ?: missingView(view, 2131362634)
        val constraintLayout5 = ViewBindings.findChildViewById<View>(view, 2131362635) as ConstraintLayout? ?: missingView(view, 2131362635)
        val textView8 = ViewBindings.findChildViewById<View>(view, 2131362636) as AppCompatTextView? ?: missingView(view, 2131362636)
        val shimmerLayout1 = ViewBindings.findChildViewById<View>(view, 2131362678) as ShimmerFrameLayout? ?: missingView(view, 2131362678)
        val textView9 = ViewBindings.findChildViewById<View>(view, 2131362679) as AppCompatTextView? ?: missingView(view, 2131362679)
        ViewBindings.findChildViewById<View>(view, 2131362680) as AppCompatTextView? ?: missingView(view, 2131362680)
        val constraintLayout6 = ViewBindings.findChildViewById<View>(view, 2131362684) as ConstraintLayout? ?: missingView(view, 2131362684)
        ViewBindings.findChildViewById<View>(view, 2131362685) as AppCompatTextView? ?: missingView(view, 2131362685)
        val recyclerView = ViewBindings.findChildViewById<View>(view, 2131362688) as RecyclerView? ?: missingView(view, 2131362688)
        val shimmerLayout2 = ViewBindings.findChildViewById<View>(view, 2131362689) as ShimmerFrameLayout? ?: missingView(view, 2131362689)
        ViewBindings.findChildViewById<View>(view, 2131362690) as AppCompatTextView? ?: missingView(view, 2131362690)
        val textView10 = ViewBindings.findChildViewById<View>(view, 2131362691) as AppCompatTextView? ?: missingView(view, 2131362691)
        val editText1 = ViewBindings.findChildViewById<View>(view, 2131362746) as EditText? ?: missingView(view, 2131362746)
        val constraintLayout7 = ViewBindings.findChildViewById<View>(view, 2131362868) as ConstraintLayout? ?: missingView(view, 2131362868)
        val group3 = ViewBindings.findChildViewById<View>(view, 2131362881) as Group? ?: missingView(view, 2131362881)
        val group4 = ViewBindings.findChildViewById<View>(view, 2131362903) as Group? ?: missingView(view, 2131362903)
        // Guidelines are checked for presence only and are not exposed.
        ViewBindings.findChildViewById<View>(view, 2131362942) as Guideline? ?: missingView(view, 2131362942)
        ViewBindings.findChildViewById<View>(view, 2131362953) as Guideline? ?: missingView(view, 2131362953)
        ViewBindings.findChildViewById<View>(view, 2131362989) as AppCompatImageView? ?: missingView(view, 2131362989)
        ViewBindings.findChildViewById<View>(view, 2131362990) as AppCompatImageView? ?: missingView(view, 2131362990)
        val imageView5 = ViewBindings.findChildViewById<View>(view, 2131363050) as AppCompatImageView? ?: missingView(view, 2131363050)
        val editText2 = ViewBindings.findChildViewById<View>(view, 2131363105) as EditText? ?: missingView(view, 2131363105)
        val imageView6 = ViewBindings.findChildViewById<View>(view, 2131363183) as AppCompatImageView? ?: missingView(view, 2131363183)
        val textView11 = ViewBindings.findChildViewById<View>(view, 2131363575) as AppCompatTextView? ?: missingView(view, 2131363575)
        val textView12 = ViewBindings.findChildViewById<View>(view, 2131363576) as AppCompatTextView? ?: missingView(view, 2131363576)
        val button2 = ViewBindings.findChildViewById<View>(view, 2131363577) as AppCompatButton? ?: missingView(view, 2131363577)
        ViewBindings.findChildViewById<View>(view, 2131363587) as AppCompatTextView? ?: missingView(view, 2131363587)
        val textView13 = ViewBindings.findChildViewById<View>(view, 2131363643) as AppCompatTextView? ?: missingView(view, 2131363643)
        val textView14 = ViewBindings.findChildViewById<View>(view, 2131363644) as AppCompatTextView? ?: missingView(view, 2131363644)
        val textView15 = ViewBindings.findChildViewById<View>(view, 2131363645) as AppCompatTextView? ?: missingView(view, 2131363645)
        val textView16 = ViewBindings.findChildViewById<View>(view, 2131363646) as AppCompatTextView? ?: missingView(view, 2131363646)
        val textView17 = ViewBindings.findChildViewById<View>(view, 2131363647) as AppCompatTextView? ?: missingView(view, 2131363647)
        ViewBindings.findChildViewById<View>(view, 2131363648) as AppCompatTextView? ?: missingView(view, 2131363648)
        val textView18 = ViewBindings.findChildViewById<View>(view, 2131363649) as AppCompatTextView? ?: missingView(view, 2131363649)
        val textView19 = ViewBindings.findChildViewById<View>(view, 2131363693) as AppCompatTextView? ?: missingView(view, 2131363693)
        val textView20 = ViewBindings.findChildViewById<View>(view, 2131363694) as AppCompatTextView? ?: missingView(view, 2131363694)
        ViewBindings.findChildViewById<View>(view, 2131363695) as AppCompatTextView? ?: missingView(view, 2131363695)
        val textView21 = ViewBindings.findChildViewById<View>(view, 2131363707) as AppCompatTextView? ?: missingView(view, 2131363707)
        val textView22 = ViewBindings.findChildViewById<View>(view, 2131363826) as AppCompatTextView? ?: missingView(view, 2131363826)
        val textView23 = ViewBindings.findChildViewById<View>(view, 2131363827) as AppCompatTextView? ?: missingView(view, 2131363827)
        val textView24 = ViewBindings.findChildViewById<View>(view, 2131363849) as AppCompatTextView? ?: missingView(view, 2131363849)
        // This view is kept both for its own presence check and as the search root for the three
        // lookups that follow.
        val includedView = ViewBindings.findChildViewById<View>(view, 2131363892) as View? ?: missingView(view, 2131363892)
        // The included layout's own children are looked up on the included view itself
        ViewBindings.findChildViewById<View>(includedView, 2131365906) as View? ?: missingView(includedView, 2131365906)
        // Presence-only checks inside the included view. Failures report the included view as the
        // root when the resource name is resolved.
        ViewBindings.findChildViewById<View>(includedView, 2131365907) as View? ?: missingView(includedView, 2131365907)
        ViewBindings.findChildViewById<View>(includedView, 2131365908) as View? ?: missingView(includedView, 2131365908)
        // The included root must be a ConstraintLayout, or this cast throws. The nested binding
        // wraps it with the fixed second argument 0.
        val includedBinding = ConstraintSingleBinding(includedView as ConstraintLayout, 0)
        // Lookups resume against the outer root after the included view is handled.
        val constraintLayout8 = ViewBindings.findChildViewById<View>(view, 2131363898) as ConstraintLayout? ?: missingView(view, 2131363898)
        val animationView = ViewBindings.findChildViewById<View>(view, 2131364121) as LottieAnimationView? ?: missingView(view, 2131364121)
        val seekBar = ViewBindings.findChildViewById<View>(view, 2131364744) as SeekBarWithDots? ?: missingView(view, 2131364744)
        val textView25 = ViewBindings.findChildViewById<View>(view, 2131364748) as AppCompatTextView? ?: missingView(view, 2131364748)
        val imageView7 = ViewBindings.findChildViewById<View>(view, 2131364749) as AppCompatImageView? ?: missingView(view, 2131364749)
        val shimmerLayout3 = ViewBindings.findChildViewById<View>(view, 2131364785) as ShimmerFrameLayout? ?: missingView(view, 2131364785)
        val group5 = ViewBindings.findChildViewById<View>(view, 2131365052) as Group? ?: missingView(view, 2131365052)
        ViewBindings.findChildViewById<View>(view, 2131365109) as AppCompatTextView? ?: missingView(view, 2131365109)
        // The last required view is passed to the binding as a plain View with no narrower type.
        val trailingView = ViewBindings.findChildViewById<View>(view, 2131365939) as View? ?: missingView(view, 2131365939)
        // The root must be a ConstraintLayout, or this cast throws after all the lookups above
        // have already passed. Argument order must match the binding constructor exactly, since
        // many adjacent parameters share a type and a swap would still compile.
        return ActionPortfolioBinding(
            view as ConstraintLayout,
            actionBar,
            constraintLayout1,
            button1,
            shadowContainer1,
            shadowContainer2,
            constraintLayout2,
            textView1,
            textView2,
            imageView1,
            constraintLayout3,
            textView3,
            group1,
            textView4,
            group2,
            imageView2,
            constraintLayout4,
            textView5,
            imageView3,
            textView6,
            textView7,
            imageView4,
            constraintLayout5,
            textView8,
            shimmerLayout1,
            textView9,
            constraintLayout6,
            recyclerView,
            shimmerLayout2,
            textView10,
            editText1,
            constraintLayout7,
            group3,
            group4,
            imageView5,
            editText2,
            imageView6,
            textView11,
            textView12,
            button2,
            textView13,
            textView14,
            textView15,
            textView16,
            textView17,
            textView18,
            textView19,
            textView20,
            textView21,
            textView22,
            textView23,
            textView24,
            includedBinding,
            constraintLayout8,
            animationView,
            seekBar,
            textView25,
            imageView7,
            shimmerLayout3,
            group5,
            trailingView
        )
    }

    /**
     * Returns Nothing, so each `?: missingView(...)` gives its expression a non-null type and
     * needs no further null checks.
     */
    private fun missingView(root: View, id: Int): Nothing {
        // The ID is resolved to its resource name for the message. An ID unknown to these
        // resources makes getResourceName throw Resources.NotFoundException instead of the
        // NullPointerException below.
        val resourceName = root.resources.getResourceName(id)
        // NullPointerException is the failure callers see for a layout that lacks a required view,
        // with the resource name included for diagnosis.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
