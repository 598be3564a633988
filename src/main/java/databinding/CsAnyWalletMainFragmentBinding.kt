/*
 * Inflates the universal wallet page's layout and looks up the views its fragment drives, keeping
 * them in one immutable holder. The only way in is the companion's inflate, since the constructor
 * is private. Property names follow the fragment's usage rather than the widgets: titleView is the
 * address input, iconImageView the toolbar, shadowContainer the add button's container.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.shimmer.ShimmerFrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.custom_view.DalmeTixInputField
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * Views of cs_any_wallet_main_fragment.xml (the universal wallet page): the address field, the trending wallets,
 * the toolbar and the add button in its shadow.
 */
class CsAnyWalletMainFragmentBinding private constructor(
    val root: View,
    val titleView: DalmeTixInputField,
    val sponsoredLayout: RecyclerView,
    val iconImageView: Toolbar,
    val shadowContainer: ShadowContainer,
    val actionButton: AppCompatButton,
    /** While the trending wallets load (DalmeTixFragmentCallback's last kind hides it, shows the title). */
    val shimmerDalmeTixTrendingWallets: ShimmerFrameLayout,
    val tvDalmeTixTrendingTitle: AppCompatTextView
) {
    companion object {
        /**
         * Mirrors the generated view-binding inflate signature, so callers can use it the way they
         * use any other binding.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CsAnyWalletMainFragmentBinding {
            // Always inflates unattached, so the lookups below search from the layout's own root,
            // whichever parent is given.
            val root = inflater.inflate(R.layout.cs_any_wallet_main_fragment, parent, false)
            // Attaching happens only after inflation and only when asked; with a null parent
            // nothing is added, even if attachToParent is true.
            if (attachToParent) parent?.addView(root)
            // Each view is found by its id under root, in the constructor's parameter order.
            return CsAnyWalletMainFragmentBinding(
                root,
                root.findViewById(R.id.any_wallet_input),
                root.findViewById(R.id.any_wallet_trending_list),
                root.findViewById(R.id.any_wallet_toolbar),
                root.findViewById(R.id.any_wallet_add_container),
                root.findViewById(R.id.any_wallet_add),
                root.findViewById(R.id.any_wallet_trending_shimmer),
                root.findViewById(R.id.any_wallet_trending_title)
            )
        }
    }
}
