/*
 * Inflates the wait-to-confirm sheet and keeps its title, two texts and close icon, so callers can
 * fill them and show getRoot. inflate is the only factory here, and each field is looked up once,
 * right after inflation.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * View binding of res/layout/fragment_wait_to_confirm_defi_action.xml (DefiWaitBindingInflater and
 * WaitToConfirmDefiActionBottomSheetFragment): the title, the two texts and the close mark.
 */
class DefiWaitBinding(
    private val rootView: View,
    val textTitle: TextView,
    val description: TextView,
    val desc: TextView,
    val viewClose: ImageView,
) : ViewBinding {
    /**
     * The root is private and reachable only through this ViewBinding accessor.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Lets Java call DefiWaitBinding.inflate directly, without going through Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DefiWaitBinding {
            // With a null parent the layout's root loses its XML layout params, and it comes back
            // detached; the caller has to attach it.
            val root = inflater.inflate(R.layout.fragment_wait_to_confirm_defi_action, null, false)
            // A lookup that finds no view gives null, which fails the non-null parameter with a
            // NullPointerException.
            return DefiWaitBinding(root, root.findViewById(R.id.text_title), root.findViewById(R.id.description),
                root.findViewById(R.id.desc), root.findViewById(R.id.view_close))
        }
    }
}
