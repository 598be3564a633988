package layouts

import android.view.View
import androidx.viewbinding.ViewBinding

/** View binding of fragment_new_favorite_coins: the favorites list and its no-favorites placeholder. */
class FragmentNewFavoriteCoinsBinding(
    val rootView: View,
    val container: View,
    @JvmField val layoutNoFavorites: Any,
    @JvmField val recyclerView: View,
    val variant: Int
) : ViewBinding {
    override fun getRoot(): View = rootView
}
