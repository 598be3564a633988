/*
 * Inflates the multi/single wallet connection layout and builds a
 * FragmentMultiSingleElriBexBinding from it, checking that every required child view is present.
 * The lookups run in a fixed order, and each one is nested inside the success of the one before
 * it. Before each lookup, the shared local id is set to the resource being looked up. If any
 * lookup comes back null, control falls through to a single throw that reports the id of the first
 * missing view. Nothing is attached to a parent here, so the caller decides where the returned
 * root goes.
 */
package fennolia

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RadioItemBinding
import com.fenmetix.crypto.R
import app.ui.binding.FragmentMultiSingleElriBexBinding
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBindings

object MultiSingleWalletInflater : (LayoutInflater) -> FragmentMultiSingleElriBexBinding {

    override operator fun invoke(inflater: LayoutInflater): FragmentMultiSingleElriBexBinding {
        // With a null parent and attachToRoot false, the root's layout params from XML are not
        // applied until the caller adds the view to a container.
        val root = inflater.inflate(R.layout.fragment_multi_single_wallet_connection, null, false)
        // id of the view looked up last, reported if it is missing
        var id = R.id.button
        // The nullable cast still throws a ClassCastException if a view with this id exists but
        // has another type; only an absent view reaches the missing-view message.
        val appCompatButton = ViewBindings.findChildViewById<View>(root, R.id.button) as AppCompatButton?
        if (appCompatButton != null) {
            id = R.id.buttonContainer
            val shadowContainer = ViewBindings.findChildViewById<View>(root, R.id.buttonContainer) as ShadowContainer?
            if (shadowContainer != null) {
                id = R.id.cameraContainer
                val frameLayout = ViewBindings.findChildViewById<View>(root, R.id.cameraContainer) as FrameLayout?
                if (frameLayout != null) {
                    id = R.id.cameraGroup
                    val group = ViewBindings.findChildViewById<View>(root, R.id.cameraGroup) as Group?
                    if (group != null) {
                        id = R.id.cameraNoteIconView
                        val appCompatImageView = ViewBindings.findChildViewById<View>(root, R.id.cameraNoteIconView) as AppCompatImageView?
                        if (appCompatImageView != null) {
                            id = R.id.iconView
                            val appCompatImageView2 = ViewBindings.findChildViewById<View>(root, R.id.iconView) as AppCompatImageView?
                            if (appCompatImageView2 != null) {
                                id = R.id.infoText
                                val textView = ViewBindings.findChildViewById<View>(root, R.id.infoText) as TextView?
                                if (textView != null) {
                                    id = R.id.linkTextView
                                    val textView2 = ViewBindings.findChildViewById<View>(root, R.id.linkTextView) as TextView?
                                    if (textView2 != null) {
                                        id = R.id.loginItem
                                        val radioItem = ViewBindings.findChildViewById<View>(root, R.id.loginItem) as View?
                                        if (radioItem != null) {
                                            // The login item is an included layout, so it is bound
                                            // as a RadioItemBinding to check its own child views
                                            // as well as its presence.
                                            val radioItemBinding = RadioItemBinding.bind(radioItem)
                                            id = R.id.radioLayout
                                            val linearLayout =
                                                ViewBindings.findChildViewById<View>(root, R.id.radioLayout) as LinearLayout?
                                            if (linearLayout != null) {
                                                id = R.id.scrollView
                                                val nestedScrollView =
                                                    ViewBindings.findChildViewById<View>(root, R.id.scrollView) as NestedScrollView?
                                                if (nestedScrollView != null) {
                                                    // The scroll view is looked up before the recycler
                                                    // view, so a layout missing both reports the scroll
                                                    // view.
                                                    id = R.id.recyclerView
                                                    val recyclerView =
                                                        ViewBindings.findChildViewById<View>(root, R.id.recyclerView) as RecyclerView?
                                                    if (recyclerView != null) {
                                                        id = R.id.titleTextView
                                                        val appCompatTextView = ViewBindings.findChildViewById<View>(
                                                            root,
                                                            R.id.titleTextView
                                                        ) as AppCompatTextView?
                                                        if (appCompatTextView != null) {
                                                            id = R.id.walletItem
                                                            val radioItem2 =
                                                                ViewBindings.findChildViewById<View>(root, R.id.walletItem) as View?
                                                            if (radioItem2 != null) {
                                                                // The wallet item is bound the same way as the login
                                                                // item, but only the outer views are passed on.
                                                                RadioItemBinding.bind(radioItem2)
                                                                // Only the root and six children are handed to the
                                                                // binding. The group, the note icon, the two text
                                                                // views, the radio layout and the two radio items
                                                                // must exist, but they are not stored.
                                                                return FragmentMultiSingleElriBexBinding(
                                                                    root as ConstraintLayout,
                                                                    shadowContainer,
                                                                    frameLayout,
                                                                    appCompatImageView2,
                                                                    nestedScrollView,
                                                                    recyclerView,
                                                                    appCompatTextView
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
        // Reached as soon as any lookup returns null, with id still holding that lookup's
        // resource. For example, if only the title view is missing, every earlier branch succeeds,
        // id is R.id.titleTextView, and the message carries its full package:type/name resource
        // name.
        val missingId = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }
}
