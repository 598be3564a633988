package bindings

import android.view.LayoutInflater
import android.view.View
import com.fenmetix.crypto.R
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of fragment_new_home_additional_coins, whose root is the list itself. */
class FragmentNewHomeAdditionalCoinsBinding(
    @JvmField val rootView: RecyclerView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val variant: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /** Inflates fragment_new_home_additional_coins with no parent (its root is the list). */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentNewHomeAdditionalCoinsBinding {
            val list = inflater.inflate(R.layout.fragment_new_home_additional_coins, null, false) as RecyclerView
            return FragmentNewHomeAdditionalCoinsBinding(list, list, 1)
        }
    }
}
