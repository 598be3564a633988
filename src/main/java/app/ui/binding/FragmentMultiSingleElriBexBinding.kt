/*
 * Groups the wallet connection screen's views as its inflater hands them in, as read-only
 * properties. Nothing is looked up or checked here, and the constraint root stays private behind
 * getRoot.
 */
package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.widgets.ShadowContainer

/** View binding of fragment_multi_single_wallet_connection (built by fennolia.MultiSingleWalletInflater, which keeps these views). */
class FragmentMultiSingleElriBexBinding(
    private val rootView: ConstraintLayout,
    val buttonContainer: ShadowContainer,
    val cameraContainer: FrameLayout,
    val iconView: AppCompatImageView,
    val scrollView: NestedScrollView,
    val recyclerView: RecyclerView,
    val titleTextView: AppCompatTextView,
) : ViewBinding {

    /**
     * rootView is private, so callers reach the screen's root only through this method.
     */
    override fun getRoot(): View = rootView
}
