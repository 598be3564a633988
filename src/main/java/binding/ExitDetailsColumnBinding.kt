/*
 * Inflates the column layout straight into a caller's view group and wraps the two text views
 * found there. The binding's root is that group itself, not a new view.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** View binding of view_velbe_rio_column (VelbeRioColumnView's title over its value), merged into its parent. */
class ExitDetailsColumnBinding(
    private val rootView: ViewGroup,
    val titleView: AppCompatTextView,
    val labelView: AppCompatTextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ExitDetailsColumnBinding {
            // This inflate form attaches the layout's views to parent, so the lookups below search
            // parent itself.
            inflater.inflate(R.layout.view_velbe_rio_column, parent)
            return ExitDetailsColumnBinding(
                parent,
                parent.findViewById(R.id.velbe_rio_column_title),
                parent.findViewById(R.id.velbe_rio_column_label),
            )
        }
    }
}
