package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of the no-favorites placeholder: a still back image, a moving front image, a title and a text. */
class LayoutNoFavoritesBinding(
    val rootView: ConstraintLayout,
    @JvmField val imageBack: ImageView,
    @JvmField val imageFront: ImageView,
    @JvmField val labelText: TextView,
    @JvmField val labelTitle: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
