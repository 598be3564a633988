/*
 * Inflates the reels header layout and checks that eight child views exist. It binds the root with
 * six of them and adds the header to the given parent. Two delegated properties hold the current
 * group item and index; Kotlin runs initializers in order, so the header is added only after those
 * delegates exist. Fading out clears both properties as the fade begins.
 */
package app.brinonex

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.R
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
import app.locale.LocaleStrings
import app.format.PortfolioHelpers

class VerticalFeedHolder(val parent: ViewGroup, val config: PeltedorVerticalFeedConfig, val localizationManager: LocaleStrings) {

    // (HostAction, in no file, is the function it runs: the close button's, ClickRouter kind 21.)
    var headerAction: (() -> Unit)? = null

    /**
     * Holds the root, icon, title layout and text, close icon, and subtitle layout and text.
     */
    val binding: DashboardBinding2

    init {
        val view = with(PortfolioHelpers) { parent.inflateView(R.layout.st_reels_header_view, null, false) }

        // Fails on the first child view the inflated layout does not contain
        fun requireChild(id: Int): View {
            val child = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id)
            return child
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        // Each call throws with the resource name if its id is missing, so the first absent view
        // stops construction.
        val iconView = requireChild(R.id.st_header_icon) as ImageView
        // The holder and title icon are only checked for presence and type; they are not kept in
        // the binding.
        requireChild(R.id.st_header_icon_holder) as RelativeLayout
        val titleLayout = requireChild(R.id.st_header_title_layout) as LinearLayout
        requireChild(R.id.st_header_title_icon) as ImageView
        val titleView = requireChild(R.id.st_header_title) as TextView
        val actionIcon = requireChild(R.id.st_header_close) as AppCompatImageView
        val subtitleLayout = requireChild(R.id.st_header_subtitle_layout) as LinearLayout
        val subtitleView = requireChild(R.id.st_header_subtitle) as TextView
        // The inflated root must be a LinearLayout or this cast throws.
        binding = DashboardBinding2(
            view as LinearLayout, iconView, titleLayout, titleView, actionIcon, subtitleLayout, subtitleView
        )
    }

    /**
     * Reads and writes go through HolderPropertyDelegate, kind 0 for the group item.
     */
    internal var peltedorGroupItem: StoryGroupItem? by HolderPropertyDelegate(this, 0)

    /**
     * Kind 1 of the same delegate holds the current index; null means no index is set.
     */
    var peltedorCurrentIndex: Int? by HolderPropertyDelegate(this, 1)

    init {
        // Placed after the delegated properties, so they are initialized before the header joins
        // the parent.
        parent.addView(binding.root as LinearLayout)
    }

    /**
     * Fades the header root over 200 ms; cancelling first keeps an earlier fade-out's hide end
     * action from running after a fade-in.
     */
    fun animateVisibility(isShowing: Boolean) {
        (binding.root as LinearLayout).also { ui ->
            if (isShowing) {
                ui.animate().cancel()
                ui.animate().alpha(1f).setDuration(200L).withStartAction {
                    ui.visibility = View.VISIBLE
                }
            } else {
                ui.animate().cancel()
                ui.animate().alpha(0f).setDuration(200L).withStartAction {
                    // Both properties are cleared through their delegates when the fade-out
                    // starts, not when it ends.
                    peltedorGroupItem = null
                    peltedorCurrentIndex = null
                }.withEndAction(ViewHideRunnable(ui, 1))
            }
        }
    }

}
