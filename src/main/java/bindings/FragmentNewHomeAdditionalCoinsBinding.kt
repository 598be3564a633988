package bindings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of fragment_new_home_additional_coins, whose root is the list itself. */
class FragmentNewHomeAdditionalCoinsBinding(
    @JvmField val rootView: RecyclerView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val variant: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
