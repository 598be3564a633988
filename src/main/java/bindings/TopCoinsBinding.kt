package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/** View binding of fragment_new_home_top_coins, whose root is the list itself. */
class TopCoinsBinding(val rootView: View, val recyclerView: View, val variant: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}
