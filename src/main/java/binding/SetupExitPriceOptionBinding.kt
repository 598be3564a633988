/*
 * Inflates the exit-price option layout into a caller's view group and wraps its icon, primary and
 * secondary texts and check mark. Each is found by id in that group, which is also the root.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** View binding of view_setup_exit_price_option (SetupExitPriceOptionView's icon, texts and check mark), merged into its parent. */
class SetupExitPriceOptionBinding(
    private val rootView: ViewGroup,
    val icon: AppCompatImageView,
    val primaryText: AppCompatTextView,
    val secondaryText: AppCompatTextView,
    val checkMark: AppCompatImageView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): SetupExitPriceOptionBinding {
            // The views attach straight to parent, which is why the lookups below search parent
            // and why getRoot returns it.
            inflater.inflate(R.layout.view_setup_exit_price_option, parent)
            return SetupExitPriceOptionBinding(
                parent,
                parent.findViewById(R.id.setup_exit_option_icon),
                parent.findViewById(R.id.setup_exit_option_primary),
                parent.findViewById(R.id.setup_exit_option_secondary),
                parent.findViewById(R.id.setup_exit_option_check),
            )
        }
    }
}
