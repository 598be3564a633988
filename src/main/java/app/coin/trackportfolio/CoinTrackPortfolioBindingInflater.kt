/*
 * Inflates the coin track portfolio layout with no parent and wraps it in a
 * FragmentCoinTrackPortfolioBinding, binding the two bottom sheet item views as
 * ScreenLayoutBinding instances. The root must be a LinearLayoutCompat, and either item view being
 * absent stops inflation with a NullPointerException that names the missing ID.
 */
package app.coin.trackportfolio

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.FragmentCoinTrackPortfolioBinding
import app.ui.binding.ScreenLayoutBinding
import com.fenmetix.crypto.R

object CoinTrackPortfolioBindingInflater : (LayoutInflater) -> FragmentCoinTrackPortfolioBinding {
    override fun invoke(inflater: LayoutInflater): FragmentCoinTrackPortfolioBinding {
        // With a null root and attachToRoot false, the view is created detached, and layout params
        // from a parent are not applied to it.
        val inflate = inflater.inflate(R.layout.fragment_coin_track_portfolio, null, false)
        val rootView = inflate as LinearLayoutCompat;

        // A null lookup throws at once instead of passing null on, so the binding never holds a
        // missing child.
        val objectBinding =
           (inflate as View).findViewById<View?>(R.id.bottom_sheet_item1)
        ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.bottom_sheet_item1)}")
        val bind = ScreenLayoutBinding.bind(objectBinding);
        val menu = inflate.findViewById<View?>(R.id.bottom_sheet_item2) ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.bottom_sheet_item2)}")
        // The second item is bound with the same ScreenLayoutBinding as the first, so both items
        // must share one child structure.
        val bind2 = ScreenLayoutBinding.bind(menu);
        return FragmentCoinTrackPortfolioBinding(rootView, bind, bind2 );
    }
}
