/*
 * Binds the web view layout. Inflating checks that the close button exists, then wraps the root,
 * which serves as both the binding's root and the container.
 */
package views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.ai.R

/**
 * The binding of fragment_fenmetix_ai_web_view (FenmeTixAiWebViewFragment), a toolbar with the close button over
 * the container the web view joins.
 */
class FooterViewHolder(
    private val rootView: ConstraintLayout,
    @JvmField val closeButton: ImageView,
    @JvmField val container: ConstraintLayout,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FooterViewHolder = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FooterViewHolder {
            // Inflation never attaches, so the next step adds the root only when attach is set and
            // a parent exists.
            val root = inflater.inflate(R.layout.fragment_fenmetix_ai_web_view, parent, false) as ConstraintLayout
            if (attach) parent?.addView(root)
            // If the layout lacks close_button, inflating throws with that id's resource name
            // instead of returning a binding.
            val close = root.findViewById<ImageView>(R.id.close_button)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.close_button))
            return FooterViewHolder(root, close, root)
        }
    }
}
