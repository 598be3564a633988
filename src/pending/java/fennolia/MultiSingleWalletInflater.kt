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
import com.google.android.play.core.appupdate.b_2

/**
 * Builds the binding for the single-wallet connection layout, checking each required view in turn.
 */
object MultiSingleWalletInflater : (LayoutInflater) -> FragmentMultiSingleElriBexBinding {

    override operator fun invoke(inflater: LayoutInflater): FragmentMultiSingleElriBexBinding {
        val root = inflater.inflate(R.layout.fragment_multi_single_wallet_connection, null, false)
        // id of the view looked up last, reported if it is missing
        var id = R.id.button
        // Lookups run in a fixed order and stop at the first absent view; each id is set before
        // its lookup so it is the one reported.
        val appCompatButton = b_2.r(root, R.id.button) as AppCompatButton?
        if (appCompatButton != null) {
            id = R.id.buttonContainer
            val shadowContainer = b_2.r(root, R.id.buttonContainer) as ShadowContainer?
            if (shadowContainer != null) {
                id = R.id.cameraContainer
                val frameLayout = b_2.r(root, R.id.cameraContainer) as FrameLayout?
                if (frameLayout != null) {
                    id = R.id.cameraGroup
                    val group = b_2.r(root, R.id.cameraGroup) as Group?
                    if (group != null) {
                        id = R.id.cameraNoteIconView
                        val appCompatImageView = b_2.r(root, R.id.cameraNoteIconView) as AppCompatImageView?
                        if (appCompatImageView != null) {
                            id = R.id.iconView
                            val appCompatImageView2 = b_2.r(root, R.id.iconView) as AppCompatImageView?
                            if (appCompatImageView2 != null) {
                                id = R.id.infoText
                                val textView = b_2.r(root, R.id.infoText) as TextView?
                                if (textView != null) {
                                    id = R.id.linkTextView
                                    val textView2 = b_2.r(root, R.id.linkTextView) as TextView?
                                    if (textView2 != null) {
                                        id = R.id.loginItem
                                        // Bound only to check that the nested item layout is
                                        // complete; its binding is not kept.
                                        val radioItem = b_2.r(root, R.id.loginItem) as View?
                                        if (radioItem != null) {
                                            val radioItemBinding = RadioItemBinding.bind(radioItem)
                                            id = R.id.radioLayout
                                            val linearLayout =
                                                b_2.r(root, R.id.radioLayout) as LinearLayout?
                                            if (linearLayout != null) {
                                                id = R.id.scrollView
                                                val nestedScrollView =
                                                    b_2.r(root, R.id.scrollView) as NestedScrollView?
                                                if (nestedScrollView != null) {
                                                    id = R.id.recyclerView
                                                    val recyclerView =
                                                        b_2.r(root, R.id.recyclerView) as RecyclerView?
                                                    if (recyclerView != null) {
                                                        id = R.id.titleTextView
                                                        val appCompatTextView = b_2.r(
                                                            root,
                                                            R.id.titleTextView
                                                        ) as AppCompatTextView?
                                                        if (appCompatTextView != null) {
                                                            id = R.id.walletItem
                                                            val radioItem2 =
                                                                b_2.r(root, R.id.walletItem) as View?
                                                            if (radioItem2 != null) {
                                                                // Checks the wallet item the same way; the result is
                                                                // not used.
                                                                RadioItemBinding.bindWalletItem(radioItem2)
                                                                // Only some of the found views go into the binding;
                                                                // the rest are checked for presence only.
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
        // Reached only when a lookup came back null.
        val missingId = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }
}
