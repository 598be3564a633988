/*
 * Inflates the onboarding loading layout with no parent and checks a fixed sequence of thirteen
 * child IDs. Each check must find its view before the next one runs. If every check succeeds, the
 * root and nine of the found views are wrapped in a LoaderBinding. The drag handle, gap, indent
 * and wallets title are only checked for presence and are not passed on. The local id always holds
 * the ID being looked up, so a failed lookup falls through to one shared throw that names exactly
 * that view.
 */
package app.onboarding2

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBindings
import me.relex.circleindicator.CircleIndicator3
import app.ui.binding.LoaderBinding

object LoaderBindingInflater : Function1<LayoutInflater, LoaderBinding> {
    override fun invoke(inflater: LayoutInflater): LoaderBinding {
        // With a null parent and attachToRoot false, the returned root is not attached to anything
        // and gets no layout params from a container.
        val root = inflater.inflate(R.layout.onboarding_loading_layout, null, false)
        // id is reassigned before each lookup, and its value when a check fails is the one
        // reported. For example, if frontImage is absent, id was last set to R.id.frontImage, and
        // the message names that resource.
        var id = R.id.button
        // The nullable cast only absorbs a missing view. If a view with this ID exists but has
        // another type, a ClassCastException is thrown instead of the missing-view exception.
        val button = ViewBindings.findChildViewById<View>(root, R.id.button) as Button?
        if (button != null) {
            id = R.id.container
            val container = ViewBindings.findChildViewById<View>(root, R.id.container) as ShadowContainer?
            if (container != null) {
                id = R.id.dragHandle
                // This is a presence-only check: the layout must contain this view, but nothing
                // keeps a reference to it.
                if (ViewBindings.findChildViewById<View>(root, R.id.dragHandle) != null) {
                    id = R.id.frontImage
                    val front = ViewBindings.findChildViewById<View>(root, R.id.frontImage) as ImageView?
                    if (front != null) {
                        id = R.id.gap
                        if (ViewBindings.findChildViewById<View>(root, R.id.gap) != null) {
                            id = R.id.indent
                            if (ViewBindings.findChildViewById<View>(root, R.id.indent) != null) {
                                id = R.id.indicator
                                val indicator = ViewBindings.findChildViewById<View>(root, R.id.indicator) as CircleIndicator3?
                                if (indicator != null) {
                                    id = R.id.loaderSubtitle
                                    val subtitle = ViewBindings.findChildViewById<View>(root, R.id.loaderSubtitle) as AppCompatTextView?
                                    if (subtitle != null) {
                                        id = R.id.labelDescription
                                        val progressText = ViewBindings.findChildViewById<View>(root, R.id.labelDescription) as TextView?
                                        if (progressText != null) {
                                            id = R.id.text
                                            val text = ViewBindings.findChildViewById<View>(root, R.id.text) as TextView?
                                            if (text != null) {
                                                id = R.id.viewPager
                                                val pager = ViewBindings.findChildViewById<View>(root, R.id.viewPager) as ViewPager2?
                                                if (pager != null) {
                                                    id = R.id.walletsProgress
                                                    val progress = ViewBindings.findChildViewById<View>(root, R.id.walletsProgress) as ProgressBar?
                                                    if (progress != null) {
                                                        id = R.id.walletsTitle
                                                        if (ViewBindings.findChildViewById<View>(root, R.id.walletsTitle) != null) {
                                                            // This is reached only after all thirteen lookups
                                                            // succeed. The root is cast to ConstraintLayout, so
                                                            // the layout's top element must be one, or a
                                                            // ClassCastException follows.
                                                            return LoaderBinding(
                                                                root as ConstraintLayout,
                                                                button,
                                                                container,
                                                                front,
                                                                indicator,
                                                                subtitle,
                                                                progressText,
                                                                text,
                                                                pager,
                                                                progress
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
        // This line runs only after a failed check. getResourceName turns the last tried ID into
        // its full resource name for the exception message.
        val missingId = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
